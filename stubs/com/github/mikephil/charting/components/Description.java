// Stands in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the members RBMS uses.
package com.github.mikephil.charting.components;

public class Description {
  private boolean enabled = true;

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    // Only a flag here; the library draws the description text while it is enabled.
    this.enabled = enabled;
  }
}
