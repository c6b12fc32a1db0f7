/*
 * Gives typed access to the two text views of the layout_bottom_camera_gallery layout. inflate
 * builds the layout detached, attaches it only on request and hands it to bind. bind finds both
 * children by id, or throws naming the first one missing. bind casts the root to LinearLayout.
 */
package com.evberix.rbmsv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.evberix.rbmsv3.R;

public final class LayoutBottomCameraGalleryBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView textViewFromGallery;

  @NonNull
  public final TextView textViewTakePhoto;

  /**
   * Stores the root and both text views as passed; bind is the route that checks they exist.
   */
  public LayoutBottomCameraGalleryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewFromGallery, @NonNull TextView textViewTakePhoto) {
    this.rootView = rootView;
    this.textViewFromGallery = textViewFromGallery;
    this.textViewTakePhoto = textViewTakePhoto;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * As with the other bindings, a true attachToParent with a null parent fails at addView.
   */
  @NonNull
  public static LayoutBottomCameraGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_bottom_camera_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * textViewFromGallery is looked up before textViewTakePhoto, so if both are missing only
   * textViewFromGallery is named.
   */
  @NonNull
  public static LayoutBottomCameraGalleryBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.textViewFromGallery;
      TextView textViewFromGallery = ViewBindings.findChildViewById(rootView, id);
      if (textViewFromGallery == null) {
        break missingId;
      }

      id = R.id.textViewTakePhoto;
      TextView textViewTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (textViewTakePhoto == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws a ClassCastException here, after both children
      // were found.
      return new LayoutBottomCameraGalleryBinding((LinearLayout) rootView, textViewFromGallery,
          textViewTakePhoto);
    }
    // id holds the last assigned lookup, which is the one that broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
