// Stands in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the members RBMS uses.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

public class XAxis {
  public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

  private IndexAxisValueFormatter valueFormatter;
  private XAxisPosition position = XAxisPosition.TOP;
  private float granularity = 1f;
  private boolean centerAxisLabels;
  /**
   * Zero until set here; the library computes both bounds from the data unless they are set.
   */
  private float axisMinimum;
  private float axisMaximum;
  private int labelCount = 6;

  public IndexAxisValueFormatter getValueFormatter() {
    return valueFormatter;
  }

  public void setValueFormatter(IndexAxisValueFormatter formatter) {
    valueFormatter = formatter;
  }

  public XAxisPosition getPosition() {
    return position;
  }

  public void setPosition(XAxisPosition position) {
    this.position = position;
  }

  public float getGranularity() {
    return granularity;
  }

  public void setGranularity(float granularity) {
    this.granularity = granularity;
  }

  public void setCenterAxisLabels(boolean enabled) {
    centerAxisLabels = enabled;
  }

  public boolean isCenterAxisLabelsEnabled() {
    return centerAxisLabels;
  }

  public float getAxisMinimum() {
    return axisMinimum;
  }

  public void setAxisMinimum(float min) {
    axisMinimum = min;
  }

  public float getAxisMaximum() {
    return axisMaximum;
  }

  public void setAxisMaximum(float max) {
    axisMaximum = max;
  }

  public int getLabelCount() {
    return labelCount;
  }

  public void setLabelCount(int count) {
    labelCount = count;
  }
}
