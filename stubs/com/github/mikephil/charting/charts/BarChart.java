// Stands in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the members RBMS uses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends Chart<BarData> {
  private boolean fitBars;
  private float[] grouping;

  public BarChart(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setFitBars(boolean enabled) {
    // Only stored here; the library, when this is set, widens the x axis by half a bar at each
    // end, while this stub's drawing always pads one bar width.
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

  /** Where the centre of bar i of data set j stands on the x axis: placed by groupBars, else at the entry's x. */
  private float barX(int i, int j) {
    BarData data = getData();
    if (grouping == null) {
      return data.getDataSetByIndex(j).getValues().get(i).getX();
    }
    float width = data.getBarWidth();
    return grouping[0] + i * data.getGroupWidth(grouping[1], grouping[2])
        + grouping[1] / 2f + j * (width + grouping[2]) + grouping[2] / 2f + width / 2f;
  }

  /**
   * One bar per entry, its height by its value against the largest, in its set's colour; a stacked entry as
   * segments in the set's colours. The x axis labels go under the bars of their index.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    BarData data = getData();
    if (data == null) {
      return;
    }
    float halfWidth = data.getBarWidth() / 2f;
    float left = Float.MAX_VALUE; // the x range: the outer bars and half a bar beyond them
    float right = -Float.MAX_VALUE;
    float largest = 0f;
    for (int j = 0; j < data.getDataSetCount(); j++) {
      for (int i = 0; i < data.getDataSetByIndex(j).getEntryCount(); i++) {
        left = Math.min(left, barX(i, j) - 2f * halfWidth);
        right = Math.max(right, barX(i, j) + 2f * halfWidth);
        largest = Math.max(largest, data.getDataSetByIndex(j).getValues().get(i).getY());
      }
    }
    if (left > right) {
      return;
    }
    // No axis lines, grid, legend, description or value texts are drawn here, and the XAxis
    // position, granularity, bounds and label count are ignored.
    paint.setTextSize(dp(12f));
    paint.setTextAlign(Paint.Align.CENTER);
    float baseline = getHeight() - dp(4f);
    float bottom = baseline + paint.ascent() - dp(4f);
    float perUnit = getWidth() / (right - left);
    float perValue = largest > 0f ? (bottom - dp(4f)) / largest : 0f;
    String[] labels = getXAxis().getValueFormatter() == null ? new String[0] : getXAxis().getValueFormatter().getValues();
    for (int j = 0; j < data.getDataSetCount(); j++) {
      BarDataSet set = data.getDataSetByIndex(j);
      for (int i = 0; i < set.getEntryCount(); i++) {
        BarEntry entry = set.getValues().get(i);
        float x0 = (barX(i, j) - halfWidth - left) * perUnit;
        float x1 = (barX(i, j) + halfWidth - left) * perUnit;
        float[] stack = entry.getYVals() == null ? new float[] {entry.getY()} : entry.getYVals();
        float top = bottom;
        for (int s = 0; s < stack.length; s++) {
          paint.setColor(entry.getYVals() == null ? set.getColor() : set.getColors().get(s % set.getColors().size()));
          canvas.drawRect(x0, top - stack[s] * perValue, x1, top, paint);
          top -= stack[s] * perValue;
        }
      }
    }
    paint.setColor(0xFF212121);
    int last = data.getDataSetCount() - 1;
    for (int i = 0; i < labels.length && i < data.getDataSetByIndex(last).getEntryCount(); i++) {
      canvas.drawText(labels[i], ((barX(i, 0) + barX(i, last)) / 2f - left) * perUnit, baseline, paint);
    }
  }
}
