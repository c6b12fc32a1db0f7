// Stands in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the members RBMS uses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;

/** Keeps what it is given for the screen; PieChart and BarChart draw it plainly on a grey box. */
public abstract class Chart<T extends ChartData<?>> extends View {
  private T data;
  private final Description description = new Description();
  private final XAxis xAxis = new XAxis();
  private int animateYMillis;
  protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public Chart(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public T getData() {
    return data;
  }

  public void setData(T data) {
    this.data = data;
  }

  public Description getDescription() {
    return description;
  }

  public XAxis getXAxis() {
    return xAxis;
  }

  /** As the library: drops the data. */
  public void clear() {
    data = null;
    invalidate();
  }

  public void animateY(int durationMillis) {
    // Only kept; the library animates along y for that long.
    animateYMillis = durationMillis;
  }

  public int getAnimateYMillis() {
    return animateYMillis;
  }

  /** A plain light grey box: the whole chart while there is no data, the ground of it after. */
  @Override
  protected void onDraw(Canvas canvas) {
    // With no data the library shows its no-data text; this box stays empty.
    canvas.drawColor(0xFFEEEEEE);
  }

  protected float dp(float value) {
    return value * getResources().getDisplayMetrics().density;
  }
}
