// Stands in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the members RBMS uses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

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

  /** A doughnut: one slice per entry, its sweep by its share of the total, in the set's colours; the centre text in the hole. */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (getData() == null) {
      return;
    }
    PieDataSet set = getData().getDataSet();
    float total = 0f;
    for (PieEntry entry : set.getValues()) {
      total += entry.getValue();
    }
    float cx = getWidth() / 2f;
    float cy = getHeight() / 2f;
    float radius = Math.min(cx, cy) * 0.9f;
    RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
    float start = -90f;
    // Unlike the library, no entry labels, values or legend are drawn.
    for (int i = 0; i < set.getEntryCount() && total > 0f; i++) {
      float sweep = 360f * set.getValues().get(i).getValue() / total;
      paint.setColor(set.getColors().get(i % set.getColors().size()));
      canvas.drawArc(oval, start, sweep, true, paint);
      start += sweep;
    }
    paint.setColor(0xFFFFFFFF);
    canvas.drawCircle(cx, cy, radius / 2f, paint);
    paint.setColor(0xFF212121);
    paint.setTextSize(dp(centerTextSize));
    paint.setTextAlign(Paint.Align.CENTER);
    canvas.drawText(centerText.toString(), cx, cy - (paint.ascent() + paint.descent()) / 2f, paint);
  }
}
