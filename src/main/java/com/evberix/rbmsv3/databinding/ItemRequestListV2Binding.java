/*
 * Gives callers direct references to the views of the item_request_list_v2 layout, whose root is a
 * CardView. inflate builds the layout and passes its root to bind. bind looks up each required
 * child by ID in order, throws naming the first one missing, and otherwise hands everything to the
 * constructor to store. cardViewDetailNewRequestStage is not searched for like the others: it is
 * the root itself, so it and rootView end up as the same object.
 */
package com.evberix.rbmsv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.evberix.rbmsv3.R;

public final class ItemRequestListV2Binding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final LinearLayout bottomStrip;

  /**
   * The same object as rootView after bind, so changes made through either field act on the one
   * card.
   */
  @NonNull
  public final CardView cardViewDetailNewRequestStage;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout leftStrip;

  @NonNull
  public final TextView textViewAdmissionSourceLabel;

  @NonNull
  public final TextView textViewBedLabel;

  @NonNull
  public final TextView textViewBedStatusLabel;

  @NonNull
  public final TextView textViewBedTreatmentLabel;

  @NonNull
  public final TextView textViewRequestTypeLabel;

  @NonNull
  public final TextView textViewRoomClassLabel;

  @NonNull
  public final TextView textViewZUpDateTime;

  /**
   * Stores the arguments unchecked; bind is what ensures each one was found.
   */
  public ItemRequestListV2Binding(@NonNull CardView rootView, @NonNull LinearLayout bottomStrip,
      @NonNull CardView cardViewDetailNewRequestStage, @NonNull ImageView icon,
      @NonNull LinearLayout leftStrip, @NonNull TextView textViewAdmissionSourceLabel,
      @NonNull TextView textViewBedLabel, @NonNull TextView textViewBedStatusLabel,
      @NonNull TextView textViewBedTreatmentLabel, @NonNull TextView textViewRequestTypeLabel,
      @NonNull TextView textViewRoomClassLabel, @NonNull TextView textViewZUpDateTime) {
    this.rootView = rootView;
    this.bottomStrip = bottomStrip;
    this.cardViewDetailNewRequestStage = cardViewDetailNewRequestStage;
    this.icon = icon;
    this.leftStrip = leftStrip;
    this.textViewAdmissionSourceLabel = textViewAdmissionSourceLabel;
    this.textViewBedLabel = textViewBedLabel;
    this.textViewBedStatusLabel = textViewBedStatusLabel;
    this.textViewBedTreatmentLabel = textViewBedTreatmentLabel;
    this.textViewRequestTypeLabel = textViewRequestTypeLabel;
    this.textViewRoomClassLabel = textViewRoomClassLabel;
    this.textViewZUpDateTime = textViewZUpDateTime;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRequestListV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, which bind casts to CardView;
    // parent, when given, supplies its layout parameters.
    View root = inflater.inflate(R.layout.item_request_list_v2, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRequestListV2Binding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out with id still set to that lookup's ID; only a full pass
    // reaches the return.
    missingId: {
      id = R.id.bottomStrip;
      LinearLayout bottomStrip = ViewBindings.findChildViewById(rootView, id);
      if (bottomStrip == null) {
        break missingId;
      }

      // No lookup here: the root is cast directly. A root that is not a CardView throws
      // ClassCastException at this point, but only after bottomStrip has been found, because a
      // missing bottomStrip breaks out first.
      CardView cardViewDetailNewRequestStage = (CardView) rootView;

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.leftStrip;
      LinearLayout leftStrip = ViewBindings.findChildViewById(rootView, id);
      if (leftStrip == null) {
        break missingId;
      }

      // These IDs use underscores, so textView_bed_label maps to the field textViewBedLabel, while
      // textViewZUpDateTime below keeps its camel-case ID unchanged.
      id = R.id.textView_admission_source_label;
      TextView textViewAdmissionSourceLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewAdmissionSourceLabel == null) {
        break missingId;
      }

      id = R.id.textView_bed_label;
      TextView textViewBedLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewBedLabel == null) {
        break missingId;
      }

      id = R.id.textView_bed_status_label;
      TextView textViewBedStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewBedStatusLabel == null) {
        break missingId;
      }

      id = R.id.textView_bed_treatment_label;
      TextView textViewBedTreatmentLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewBedTreatmentLabel == null) {
        break missingId;
      }

      id = R.id.textView_request_type_label;
      TextView textViewRequestTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewRequestTypeLabel == null) {
        break missingId;
      }

      id = R.id.textView_room_class_label;
      TextView textViewRoomClassLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewRoomClassLabel == null) {
        break missingId;
      }

      id = R.id.textViewZUpDateTime;
      TextView textViewZUpDateTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewZUpDateTime == null) {
        break missingId;
      }

      return new ItemRequestListV2Binding((CardView) rootView, bottomStrip,
          cardViewDetailNewRequestStage, icon, leftStrip, textViewAdmissionSourceLabel,
          textViewBedLabel, textViewBedStatusLabel, textViewBedTreatmentLabel,
          textViewRequestTypeLabel, textViewRoomClassLabel, textViewZUpDateTime);
    }
    // Reached only through a break. The message carries the resource name of the ID stored just
    // before the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
