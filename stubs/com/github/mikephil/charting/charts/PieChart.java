// Stands in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the members RBMS uses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {
  private CharSequence centerText = "";
  private float centerTextSize = 12f;

  public PieChart(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CharSequence getCenterText() {
    return centerText;
  }

  public void setCenterText(CharSequence text) {
    centerText = text == null ? "" : text;
  }

  public void setCenterTextSize(float sizeDp) {
    centerTextSize = sizeDp;
  }

  public float getCenterTextSize() {
    return centerTextSize;
  }
}
