/*
 * Binds the activity_user_floor tree to typed references for its save button, the floor list
 * container and the progress bar, all found once in bind. inflate produces the view tree and
 * passes its root to bind. bind either returns a full binding or throws naming the first view it
 * could not find.
 */
package com.evberix.rbmsv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.evberix.rbmsv3.R;

/**
 * Holds the views of the activity_user_floor layout. floorListContainer receives one check box
 * per floor at run time.
 */
public final class ActivityUserFloorBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button buttonSaveFloors;

  /**
   * Bound only as a LinearLayout; children added to it later are not tracked by this binding.
   */
  @NonNull
  public final LinearLayout floorListContainer;

  @NonNull
  public final ProgressBar progressBar;

  public ActivityUserFloorBinding(@NonNull LinearLayout rootView, @NonNull Button buttonSaveFloors,
      @NonNull LinearLayout floorListContainer, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.buttonSaveFloors = buttonSaveFloors;
    this.floorListContainer = floorListContainer;
    this.progressBar = progressBar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserFloorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserFloorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.activity_user_floor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserFloorBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup under way, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.buttonSaveFloors;
      Button buttonSaveFloors = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveFloors == null) {
        break missingId;
      }

      id = R.id.floorListContainer;
      // The search covers every descendant of the root's children, so floorListContainer may sit
      // at any depth. A view with the same id found earlier in child order wins.
      LinearLayout floorListContainer = ViewBindings.findChildViewById(rootView, id);
      if (floorListContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only once all three views exist. The root cast throws ClassCastException if the
      // layout's top view is not a LinearLayout.
      return new ActivityUserFloorBinding((LinearLayout) rootView, buttonSaveFloors,
          floorListContainer, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
