// Stands in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the members RBMS uses.
package com.github.mikephil.charting.formatter;

import java.util.Collection;

/** Names x value i by values[i]. */
public class IndexAxisValueFormatter {
  private final String[] values;

  public IndexAxisValueFormatter(Collection<String> values) {
    this.values = values.toArray(new String[0]);
  }

  public String[] getValues() {
    return values;
  }
}
