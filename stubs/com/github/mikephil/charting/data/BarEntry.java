// Stands in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the members RBMS uses.
package com.github.mikephil.charting.data;

public class BarEntry {
  private final float x;
  private final float y;
  private final float[] yVals;

  public BarEntry(float x, float y) {
    this.x = x;
    this.y = y;
    this.yVals = null;
  }

  /** A stacked bar: as in the library, y is the sum of the stack. */
  public BarEntry(float x, float[] vals) {
    // Null vals throw here; the library sums them to zero.
    float sum = 0f;
    for (float v : vals) {
      sum += v;
    }
    this.x = x;
    this.y = sum;
    this.yVals = vals;
  }

  public float getX() {
    return x;
  }

  public float getY() {
    return y;
  }

  public float[] getYVals() {
    return yVals;
  }
}
