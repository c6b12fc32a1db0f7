// Stands in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the members RBMS uses.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
  private String[] stackLabels = new String[0];

  public BarDataSet(List<BarEntry> values, String label) {
    super(values, label);
  }

  public String[] getStackLabels() {
    return stackLabels;
  }

  public void setStackLabels(String[] labels) {
    stackLabels = labels;
  }
}
