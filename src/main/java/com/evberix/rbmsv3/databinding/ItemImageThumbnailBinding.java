/*
 * Wraps the item_image_thumbnail layout in a holder for its ConstraintLayout root, an ImageButton
 * and an ImageView. inflate creates the tree unattached, adds it to parent if asked, and then
 * binds it. bind fails fast with the name of whichever of the two children is absent first.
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

public final class ItemImageThumbnailBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonDeleteImagePreview;

  @NonNull
  public final ImageView imageViewThumbnail;

  public ItemImageThumbnailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonDeleteImagePreview, @NonNull ImageView imageViewThumbnail) {
    this.rootView = rootView;
    this.buttonDeleteImagePreview = buttonDeleteImagePreview;
    this.imageViewThumbnail = imageViewThumbnail;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets parent shape the layout params; attachment happens only through
    // the addView below, which needs parent non-null.
    View root = inflater.inflate(R.layout.item_image_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageThumbnailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The button is checked before the image, so when both are absent the error names
      // buttonDeleteImagePreview.
      id = R.id.buttonDeleteImagePreview;
      ImageButton buttonDeleteImagePreview = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteImagePreview == null) {
        break missingId;
      }

      id = R.id.imageViewThumbnail;
      ImageView imageViewThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageViewThumbnail == null) {
        break missingId;
      }

      // Casting the root means a layout with a different root type throws ClassCastException after
      // both lookups pass.
      return new ItemImageThumbnailBinding((ConstraintLayout) rootView, buttonDeleteImagePreview,
          imageViewThumbnail);
    }
    // id still holds the failed lookup's value here, and getResourceName turns it into a
    // package:id/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
