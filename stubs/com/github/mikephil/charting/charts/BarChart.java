// Stands in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the members RBMS uses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends Chart<BarData> {
  private boolean fitBars;
  private float[] grouping;

  public BarChart(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setFitBars(boolean enabled) {
    fitBars = enabled;
  }

  public boolean isFitBars() {
    return fitBars;
  }

  /** Keeps the arguments; the library's renderer moves the bars into groups from them. */
  public void groupBars(float fromX, float groupSpace, float barSpace) {
    grouping = new float[] {fromX, groupSpace, barSpace};
  }

  /** fromX, groupSpace, barSpace of the last groupBars call, or null. */
  public float[] getGrouping() {
    return grouping;
  }
}
