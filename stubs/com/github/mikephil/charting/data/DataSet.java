// Stands in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the members RBMS uses.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T> {
  private final List<T> values;
  private final String label;
  private List<Integer> colors = new ArrayList<>();
  private float valueTextSize = 17f;
  private int valueTextColor = 0xFF000000;

  public DataSet(List<T> values, String label) {
    this.values = values;
    this.label = label;
    colors.add(0xFF8CEAFF);
  }

  public List<T> getValues() {
    return values;
  }

  public int getEntryCount() {
    return values.size();
  }

  public String getLabel() {
    return label;
  }

  public List<Integer> getColors() {
    return colors;
  }

  public void setColors(List<Integer> colors) {
    this.colors = colors;
  }

  /** As the library: the first colour; setColor replaces the list by this one colour. */
  public int getColor() {
    return colors.get(0);
  }

  public void setColor(int color) {
    colors = new ArrayList<>();
    colors.add(color);
  }

  public float getValueTextSize() {
    return valueTextSize;
  }

  public void setValueTextSize(float size) {
    // Kept as given here; the library converts the size from dp to pixels before storing it.
    valueTextSize = size;
  }

  public int getValueTextColor() {
    return valueTextColor;
  }

  public void setValueTextColor(int color) {
    valueTextColor = color;
  }
}
