/*
 * Wraps the item_floor_report layout in a holder whose root is a CardView. The holder has two
 * RecyclerViews, three labels and an icon. inflate produces the unattached tree, attaches it on
 * request, and calls bind. bind resolves the six children in sequence and returns them together,
 * or throws naming the first child it could not find.
 */
package com.evberix.rbmsv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.evberix.rbmsv3.R;

public final class ItemFloorReportBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView imageViewFloorIcon;

  @NonNull
  public final RecyclerView recyclerViewRequests;

  @NonNull
  public final RecyclerView recyclerViewResponses;

  @NonNull
  public final TextView textViewFloorLabel;

  @NonNull
  public final TextView textViewRequestTitle;

  @NonNull
  public final TextView textViewResponseTitle;

  /**
   * Assigns the six children and the root unchanged; the constructor itself accepts whatever views
   * it is given.
   */
  public ItemFloorReportBinding(@NonNull CardView rootView,
      @NonNull ImageView imageViewFloorIcon, @NonNull RecyclerView recyclerViewRequests,
      @NonNull RecyclerView recyclerViewResponses, @NonNull TextView textViewFloorLabel,
      @NonNull TextView textViewRequestTitle, @NonNull TextView textViewResponseTitle) {
    this.rootView = rootView;
    this.imageViewFloorIcon = imageViewFloorIcon;
    this.recyclerViewRequests = recyclerViewRequests;
    this.recyclerViewResponses = recyclerViewResponses;
    this.textViewFloorLabel = textViewFloorLabel;
    this.textViewRequestTitle = textViewRequestTitle;
    this.textViewResponseTitle = textViewResponseTitle;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFloorReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here means parent only provides layout params. The explicit addView is the single
    // place attachment happens, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.item_floor_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFloorReportBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes id first, so a break exits with id set to the view that was not found.
    // The throw after the block depends on that.
    missingId: {
      id = R.id.imageView_floor_icon;
      ImageView imageViewFloorIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFloorIcon == null) {
        break missingId;
      }

      id = R.id.recyclerViewRequests;
      RecyclerView recyclerViewRequests = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRequests == null) {
        break missingId;
      }

      id = R.id.recyclerViewResponses;
      RecyclerView recyclerViewResponses = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewResponses == null) {
        break missingId;
      }

      // The layout ids mix underscore and camel case. For example, R.id.textView_floor_label is
      // stored in textViewFloorLabel, while R.id.recyclerViewRequests keeps its name.
      id = R.id.textView_floor_label;
      TextView textViewFloorLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewFloorLabel == null) {
        break missingId;
      }

      id = R.id.textView_request_title;
      TextView textViewRequestTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewRequestTitle == null) {
        break missingId;
      }

      id = R.id.textView_response_title;
      TextView textViewResponseTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewResponseTitle == null) {
        break missingId;
      }

      // The root must be a CardView for this cast to succeed; otherwise ClassCastException is
      // thrown even though every child was found.
      return new ItemFloorReportBinding((CardView) rootView, imageViewFloorIcon, recyclerViewRequests,
          recyclerViewResponses, textViewFloorLabel, textViewRequestTitle, textViewResponseTitle);
    }
    // Only a break reaches this line. The message carries the resource name, e.g. ending in
    // id/textView_response_title when the final lookup alone failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
