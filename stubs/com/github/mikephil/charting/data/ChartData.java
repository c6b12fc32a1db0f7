// Stands in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the members RBMS uses.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public abstract class ChartData<T extends DataSet<?>> {
  private final List<T> dataSets;

  @SafeVarargs
  public ChartData(T... dataSets) {
    // Fixed size here; the library builds a growable ArrayList.
    this.dataSets = Arrays.asList(dataSets);
  }

  public List<T> getDataSets() {
    return dataSets;
  }

  public int getDataSetCount() {
    return dataSets.size();
  }

  public T getDataSetByIndex(int index) {
    return dataSets.get(index);
  }
}
