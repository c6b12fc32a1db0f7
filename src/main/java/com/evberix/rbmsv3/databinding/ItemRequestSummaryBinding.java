/*
 * Gives typed access to the views of the item_request_summary layout. inflate builds that layout
 * detached, adds it to the parent only when asked, then passes it to bind. bind looks up each
 * required child by id in a fixed order. It either returns a binding holding all thirteen child
 * views plus the root, or throws naming the first id it could not find. The root must be a
 * LinearLayout, because bind casts it.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.evberix.rbmsv3.R;

public final class ItemRequestSummaryBinding {
  /**
   * The inflated layout root itself, handed out by getRoot for use with setContentView, item
   * holders or addView.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RecyclerView recyclerViewImageUrisPhoto;

  @NonNull
  public final TextView textViewAdmissionSourceLabel;

  @NonNull
  public final TextView textViewBedLabel;

  @NonNull
  public final TextView textViewBedTreatmentLabel;

  @NonNull
  public final TextView textViewFloorLabel;

  @NonNull
  public final TextView textViewResponseLabel;

  @NonNull
  public final TextView textViewResponseRemarks;

  @NonNull
  public final TextView textViewResponseTypeNotificationMessage;

  @NonNull
  public final TextView textViewRoomClassLabel;

  @NonNull
  public final TextView textViewUserFullName;

  @NonNull
  public final TextView textViewUserTypeLabel;

  @NonNull
  public final TextView textViewZUpDateTime;

  /**
   * Stores the given views as they are, with no lookups or checks; bind is the path that finds and
   * verifies them.
   */
  public ItemRequestSummaryBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull RecyclerView recyclerViewImageUrisPhoto,
      @NonNull TextView textViewAdmissionSourceLabel, @NonNull TextView textViewBedLabel,
      @NonNull TextView textViewBedTreatmentLabel, @NonNull TextView textViewFloorLabel,
      @NonNull TextView textViewResponseLabel, @NonNull TextView textViewResponseRemarks,
      @NonNull TextView textViewResponseTypeNotificationMessage,
      @NonNull TextView textViewRoomClassLabel, @NonNull TextView textViewUserFullName,
      @NonNull TextView textViewUserTypeLabel, @NonNull TextView textViewZUpDateTime) {
    this.rootView = rootView;
    this.icon = icon;
    this.recyclerViewImageUrisPhoto = recyclerViewImageUrisPhoto;
    this.textViewAdmissionSourceLabel = textViewAdmissionSourceLabel;
    this.textViewBedLabel = textViewBedLabel;
    this.textViewBedTreatmentLabel = textViewBedTreatmentLabel;
    this.textViewFloorLabel = textViewFloorLabel;
    this.textViewResponseLabel = textViewResponseLabel;
    this.textViewResponseRemarks = textViewResponseRemarks;
    this.textViewResponseTypeNotificationMessage = textViewResponseTypeNotificationMessage;
    this.textViewRoomClassLabel = textViewRoomClassLabel;
    this.textViewUserFullName = textViewUserFullName;
    this.textViewUserTypeLabel = textViewUserTypeLabel;
    this.textViewZUpDateTime = textViewZUpDateTime;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * If attachToParent is true, parent must be non-null, or the addView call fails with a
   * NullPointerException.
   */
  @NonNull
  public static ItemRequestSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it, while false keeps the view
    // unattached until the explicit addView below.
    View root = inflater.inflate(R.layout.item_request_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing view throws even though the view was already
    // added to the parent.
    return bind(root);
  }

  /**
   * Lookups run in declaration order and stop at the first miss, so when several views are absent
   * only the earliest (icon first, textViewZUpDateTime last) is reported.
   */
  @NonNull
  public static ItemRequestSummaryBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // A break jumps past the return to the code after this block, so reaching that code always
    // means a lookup came back null.
    missingId: {
      // id is reassigned before each lookup, so after a break it still names the view that failed.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.recyclerViewImageUrisPhoto;
      RecyclerView recyclerViewImageUrisPhoto = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewImageUrisPhoto == null) {
        break missingId;
      }

      // Layout ids with underscores, such as textViewAdmission_source_label, map to camelCase
      // fields like textViewAdmissionSourceLabel.
      id = R.id.textViewAdmission_source_label;
      TextView textViewAdmissionSourceLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewAdmissionSourceLabel == null) {
        break missingId;
      }

      id = R.id.textViewBed_label;
      TextView textViewBedLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewBedLabel == null) {
        break missingId;
      }

      id = R.id.textViewBed_treatment_label;
      TextView textViewBedTreatmentLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewBedTreatmentLabel == null) {
        break missingId;
      }

      id = R.id.textViewFloor_label;
      TextView textViewFloorLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewFloorLabel == null) {
        break missingId;
      }

      id = R.id.textViewResponse_label;
      TextView textViewResponseLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewResponseLabel == null) {
        break missingId;
      }

      id = R.id.textViewResponse_remarks;
      TextView textViewResponseRemarks = ViewBindings.findChildViewById(rootView, id);
      if (textViewResponseRemarks == null) {
        break missingId;
      }

      id = R.id.textViewResponse_type_notificationMessage;
      TextView textViewResponseTypeNotificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewResponseTypeNotificationMessage == null) {
        break missingId;
      }

      id = R.id.textViewRoom_class_label;
      TextView textViewRoomClassLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewRoomClassLabel == null) {
        break missingId;
      }

      id = R.id.textViewUser_fullName;
      TextView textViewUserFullName = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserFullName == null) {
        break missingId;
      }

      id = R.id.textViewUser_type_label;
      TextView textViewUserTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserTypeLabel == null) {
        break missingId;
      }

      id = R.id.textViewZUpDateTime;
      TextView textViewZUpDateTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewZUpDateTime == null) {
        break missingId;
      }

      // The cast runs only after all thirteen children are found; a root of another type then
      // fails with a ClassCastException instead of the missing-view error.
      return new ItemRequestSummaryBinding((LinearLayout) rootView, icon, recyclerViewImageUrisPhoto,
          textViewAdmissionSourceLabel, textViewBedLabel, textViewBedTreatmentLabel,
          textViewFloorLabel, textViewResponseLabel, textViewResponseRemarks,
          textViewResponseTypeNotificationMessage, textViewRoomClassLabel, textViewUserFullName,
          textViewUserTypeLabel, textViewZUpDateTime);
    }
    // id still holds the lookup that broke out. getResourceName gives the full name, e.g.
    // "com.evberix.rbmsv3:id/icon" when the first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, so a caller that catches that type also
    // catches a layout mismatch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
