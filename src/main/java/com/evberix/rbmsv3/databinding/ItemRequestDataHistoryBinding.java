/*
 * Gives callers direct references to the views of the item_request_data_history layout. inflate
 * builds the layout from a LayoutInflater and hands its root to bind. bind looks up every required
 * child by ID in a fixed order and throws on the first one it cannot find. Otherwise it passes the
 * root and all the found views to the constructor, which only stores them. Every field is final
 * and set once, and getRoot returns the same root view that bind received, for a caller to attach
 * or use as an item view.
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

public final class ItemRequestDataHistoryBinding {
  /**
   * The view passed to bind, cast to LinearLayout; getRoot returns this exact object.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final ImageView layoutIcon;

  @NonNull
  public final LinearLayout layoutLeft;

  @NonNull
  public final RecyclerView recyclerViewImageUrisPhoto;

  @NonNull
  public final TextView textViewAdmissionSourceLabel;

  /**
   * Bound to the ID textViewAdmissionSourceLabel_label, while the field above is bound to
   * textViewAdmissionSourceLabel; each ...LabelLabel field pairs with its ...Label field the same
   * way.
   */
  @NonNull
  public final TextView textViewAdmissionSourceLabelLabel;

  @NonNull
  public final TextView textViewBedLabel;

  @NonNull
  public final TextView textViewBedLabelLabel;

  @NonNull
  public final TextView textViewBedTreatmentLabel;

  @NonNull
  public final TextView textViewBedTreatmentLabelLabel;

  @NonNull
  public final TextView textViewFloorLabel;

  @NonNull
  public final TextView textViewFloorLabelLabel;

  /**
   * Bound to the ID textViewResponse_label. Field names come from dropping each underscore and
   * capitalising the next letter, so this differs from the ID textViewResponseLabel_new_label held
   * in the next field.
   */
  @NonNull
  public final TextView textViewResponseLabel;

  @NonNull
  public final TextView textViewResponseLabelNewLabel;

  @NonNull
  public final TextView textViewResponseTypeLabel;

  @NonNull
  public final TextView textViewResponseTypeLabelNewLabel;

  @NonNull
  public final TextView textViewResponseTypeNotificationMessage;

  @NonNull
  public final TextView textViewRoomClassLabel;

  @NonNull
  public final TextView textViewRoomClassLabelLabel;

  @NonNull
  public final TextView textViewUserFullName;

  @NonNull
  public final TextView textViewUserFullNameLabel;

  @NonNull
  public final TextView textViewUserTypeLabel;

  @NonNull
  public final TextView textViewUserTypeLabelLabel;

  /**
   * This field and textViewZupDateTime below are bound to separate IDs that differ in letter case
   * as well as suffix, so the two are not interchangeable.
   */
  @NonNull
  public final TextView textViewZUpDateTimeLabel;

  @NonNull
  public final TextView textViewZupDateTime;

  /**
   * Stores each argument as given without checking it. bind confirms every view exists before
   * calling this, so code calling the constructor directly must supply the matching views itself.
   */
  public ItemRequestDataHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutBottom, @NonNull ImageView layoutIcon,
      @NonNull LinearLayout layoutLeft, @NonNull RecyclerView recyclerViewImageUrisPhoto,
      @NonNull TextView textViewAdmissionSourceLabel,
      @NonNull TextView textViewAdmissionSourceLabelLabel, @NonNull TextView textViewBedLabel,
      @NonNull TextView textViewBedLabelLabel, @NonNull TextView textViewBedTreatmentLabel,
      @NonNull TextView textViewBedTreatmentLabelLabel, @NonNull TextView textViewFloorLabel,
      @NonNull TextView textViewFloorLabelLabel, @NonNull TextView textViewResponseLabel,
      @NonNull TextView textViewResponseLabelNewLabel, @NonNull TextView textViewResponseTypeLabel,
      @NonNull TextView textViewResponseTypeLabelNewLabel,
      @NonNull TextView textViewResponseTypeNotificationMessage,
      @NonNull TextView textViewRoomClassLabel, @NonNull TextView textViewRoomClassLabelLabel,
      @NonNull TextView textViewUserFullName, @NonNull TextView textViewUserFullNameLabel,
      @NonNull TextView textViewUserTypeLabel, @NonNull TextView textViewUserTypeLabelLabel,
      @NonNull TextView textViewZUpDateTimeLabel, @NonNull TextView textViewZupDateTime) {
    this.rootView = rootView;
    this.layoutBottom = layoutBottom;
    this.layoutIcon = layoutIcon;
    this.layoutLeft = layoutLeft;
    this.recyclerViewImageUrisPhoto = recyclerViewImageUrisPhoto;
    this.textViewAdmissionSourceLabel = textViewAdmissionSourceLabel;
    this.textViewAdmissionSourceLabelLabel = textViewAdmissionSourceLabelLabel;
    this.textViewBedLabel = textViewBedLabel;
    this.textViewBedLabelLabel = textViewBedLabelLabel;
    this.textViewBedTreatmentLabel = textViewBedTreatmentLabel;
    this.textViewBedTreatmentLabelLabel = textViewBedTreatmentLabelLabel;
    this.textViewFloorLabel = textViewFloorLabel;
    this.textViewFloorLabelLabel = textViewFloorLabelLabel;
    this.textViewResponseLabel = textViewResponseLabel;
    this.textViewResponseLabelNewLabel = textViewResponseLabelNewLabel;
    this.textViewResponseTypeLabel = textViewResponseTypeLabel;
    this.textViewResponseTypeLabelNewLabel = textViewResponseTypeLabelNewLabel;
    this.textViewResponseTypeNotificationMessage = textViewResponseTypeNotificationMessage;
    this.textViewRoomClassLabel = textViewRoomClassLabel;
    this.textViewRoomClassLabelLabel = textViewRoomClassLabelLabel;
    this.textViewUserFullName = textViewUserFullName;
    this.textViewUserFullNameLabel = textViewUserFullNameLabel;
    this.textViewUserTypeLabel = textViewUserTypeLabel;
    this.textViewUserTypeLabelLabel = textViewUserTypeLabelLabel;
    this.textViewZUpDateTimeLabel = textViewZUpDateTimeLabel;
    this.textViewZupDateTime = textViewZupDateTime;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRequestDataHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the inflater returns the layout root itself rather than
    // the parent, which bind needs. Passing parent still lets the root take layout parameters from
    // it.
    View root = inflater.inflate(R.layout.item_request_data_history, parent, false);
    // Attaching is done by hand afterwards, so when attachToParent is true parent must be
    // non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // All lookups happen in bind, so inflate fails in the same way bind does when a view is
    // missing.
    return bind(root);
  }

  @NonNull
  public static ItemRequestDataHistoryBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the ID whose
    // lookup failed, for the message below.
    int id;
    // Each lookup first records its ID in id, then leaves the block through break missingId if the
    // result is null. Reaching the return means all 25 required views were found.
    missingId: {
      id = R.id.layoutBottom;
      // findChildViewById searches the views under rootView. The order of lookups matters for
      // which ID gets reported: if layoutBottom and layoutIcon are both absent, layoutBottom is
      // the one named.
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layoutIcon;
      ImageView layoutIcon = ViewBindings.findChildViewById(rootView, id);
      if (layoutIcon == null) {
        break missingId;
      }

      id = R.id.layoutLeft;
      LinearLayout layoutLeft = ViewBindings.findChildViewById(rootView, id);
      if (layoutLeft == null) {
        break missingId;
      }

      id = R.id.recyclerViewImageUrisPhoto;
      // The RecyclerView is only located here; this class gives it no adapter or layout manager.
      RecyclerView recyclerViewImageUrisPhoto = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewImageUrisPhoto == null) {
        break missingId;
      }

      id = R.id.textViewAdmissionSourceLabel;
      TextView textViewAdmissionSourceLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewAdmissionSourceLabel == null) {
        break missingId;
      }

      id = R.id.textViewAdmissionSourceLabel_label;
      TextView textViewAdmissionSourceLabelLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewAdmissionSourceLabelLabel == null) {
        break missingId;
      }

      id = R.id.textViewBedLabel;
      TextView textViewBedLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewBedLabel == null) {
        break missingId;
      }

      id = R.id.textViewBedLabel_label;
      TextView textViewBedLabelLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewBedLabelLabel == null) {
        break missingId;
      }

      id = R.id.textViewBedTreatmentLabel;
      TextView textViewBedTreatmentLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewBedTreatmentLabel == null) {
        break missingId;
      }

      id = R.id.textViewBedTreatmentLabel_label;
      TextView textViewBedTreatmentLabelLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewBedTreatmentLabelLabel == null) {
        break missingId;
      }

      id = R.id.textViewFloorLabel;
      TextView textViewFloorLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewFloorLabel == null) {
        break missingId;
      }

      id = R.id.textViewFloorLabel_label;
      TextView textViewFloorLabelLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewFloorLabelLabel == null) {
        break missingId;
      }

      id = R.id.textViewResponse_label;
      TextView textViewResponseLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewResponseLabel == null) {
        break missingId;
      }

      id = R.id.textViewResponseLabel_new_label;
      TextView textViewResponseLabelNewLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewResponseLabelNewLabel == null) {
        break missingId;
      }

      id = R.id.textViewResponse_type_label;
      TextView textViewResponseTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewResponseTypeLabel == null) {
        break missingId;
      }

      id = R.id.textViewResponseTypeLabel_new_label;
      TextView textViewResponseTypeLabelNewLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewResponseTypeLabelNewLabel == null) {
        break missingId;
      }

      id = R.id.textViewResponse_type_notificationMessage;
      TextView textViewResponseTypeNotificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewResponseTypeNotificationMessage == null) {
        break missingId;
      }

      id = R.id.textViewRoomClassLabel;
      TextView textViewRoomClassLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewRoomClassLabel == null) {
        break missingId;
      }

      id = R.id.textViewRoomClassLabel_label;
      TextView textViewRoomClassLabelLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewRoomClassLabelLabel == null) {
        break missingId;
      }

      id = R.id.textViewUser_fullName;
      TextView textViewUserFullName = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserFullName == null) {
        break missingId;
      }

      id = R.id.textViewUserFullNameLabel;
      TextView textViewUserFullNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserFullNameLabel == null) {
        break missingId;
      }

      id = R.id.textViewUser_type_label;
      TextView textViewUserTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserTypeLabel == null) {
        break missingId;
      }

      id = R.id.textViewUserTypeLabel_label;
      TextView textViewUserTypeLabelLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserTypeLabelLabel == null) {
        break missingId;
      }

      id = R.id.textViewZUpDateTimeLabel;
      TextView textViewZUpDateTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewZUpDateTimeLabel == null) {
        break missingId;
      }

      id = R.id.textViewZupDateTime;
      TextView textViewZupDateTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewZupDateTime == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. A root of another type fails here
      // with ClassCastException, and only after every child lookup has succeeded.
      return new ItemRequestDataHistoryBinding((LinearLayout) rootView, layoutBottom, layoutIcon,
          layoutLeft, recyclerViewImageUrisPhoto, textViewAdmissionSourceLabel,
          textViewAdmissionSourceLabelLabel, textViewBedLabel, textViewBedLabelLabel,
          textViewBedTreatmentLabel, textViewBedTreatmentLabelLabel, textViewFloorLabel,
          textViewFloorLabelLabel, textViewResponseLabel, textViewResponseLabelNewLabel,
          textViewResponseTypeLabel, textViewResponseTypeLabelNewLabel,
          textViewResponseTypeNotificationMessage, textViewRoomClassLabel,
          textViewRoomClassLabelLabel, textViewUserFullName, textViewUserFullNameLabel,
          textViewUserTypeLabel, textViewUserTypeLabelLabel, textViewZUpDateTimeLabel,
          textViewZupDateTime);
    }
    // Reached only after a break. getResourceName turns the failed ID into its full resource name,
    // so the error names the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Any absent view makes bind throw rather than return a binding with null fields, which is
    // what allows every field to be marked @NonNull.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
