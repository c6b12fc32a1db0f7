/*
 * Finds the two required child views of the activity_photo_viewer layout and keeps them with the
 * root. Both inflate overloads end in bind, which returns a binding only when both views are found
 * and otherwise throws naming the first missing id.
 */
package com.evberix.rbmsv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.evberix.rbmsv3.R;

/**
 * Holds the views of the activity_photo_viewer layout.
 */
public final class ActivityPhotoViewerBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonCloseViewer;

  @NonNull
  public final ImageView photoView;

  /**
   * Stores the three references as given; bind checks them before calling this.
   */
  public ActivityPhotoViewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonCloseViewer, @NonNull ImageView photoView) {
    this.rootView = rootView;
    this.buttonCloseViewer = buttonCloseViewer;
    this.photoView = photoView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes the call return the layout's own root; attaching is done on the
    // next lines when requested.
    View root = inflater.inflate(R.layout.activity_photo_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoViewerBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks to the throw; for example, a missing photo_view leaves id set to
    // R.id.photo_view, and the message names it.
    missingId: {
      id = R.id.button_close_viewer;
      ImageButton buttonCloseViewer = ViewBindings.findChildViewById(rootView, id);
      if (buttonCloseViewer == null) {
        break missingId;
      }

      id = R.id.photo_view;
      ImageView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; otherwise ClassCastException
      // is thrown here.
      return new ActivityPhotoViewerBinding((ConstraintLayout) rootView, buttonCloseViewer,
          photoView);
    }
    // getResourceName converts the int id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
