// Stands in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the members RBMS uses.
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {
  private float barWidth = 0.85f;

  public BarData(BarDataSet... dataSets) {
    super(dataSets);
  }

  public float getBarWidth() {
    return barWidth;
  }

  public void setBarWidth(float width) {
    barWidth = width;
  }

  /** As the library defines it: (barWidth + barSpace) * dataSetCount + groupSpace. */
  public float getGroupWidth(float groupSpace, float barSpace) {
    return (barWidth + barSpace) * getDataSetCount() + groupSpace;
  }
}
