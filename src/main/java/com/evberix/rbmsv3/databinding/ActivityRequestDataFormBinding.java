/*
 * Binds the activity_request_data_form tree into one object holding its toolbar, the three check
 * boxes, the response drop-down and remarks field, the photo image and list, the progress bar and
 * the save button. inflate builds the tree and defers to bind. bind runs ten lookups in a fixed
 * order and either returns a complete binding or throws naming the first absent view. The fields
 * are final public references to the live views, so any holder of the binding can change them
 * directly.
 */
package com.evberix.rbmsv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.evberix.rbmsv3.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds the views of the activity_request_data_form layout, whose root is a LinearLayout.
 */
public final class ActivityRequestDataFormBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button buttonSaveSubmit;

  @NonNull
  public final CheckBox checkBoxConfirm;

  @NonNull
  public final CheckBox checkBoxIsConfirm;

  @NonNull
  public final CheckBox checkBoxIsReady;

  @NonNull
  public final AutoCompleteTextView dropDownResponseKey;

  @NonNull
  public final EditText editTextResponseRemarks;

  @NonNull
  public final ImageView imageUrisPhoto;

  @NonNull
  public final RecyclerView imageUrisRecyclerViewImagePhoto;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialToolbar toolbarRequestList;

  /**
   * Makes no checks; bind is the path that guarantees every argument exists.
   */
  public ActivityRequestDataFormBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonSaveSubmit, @NonNull CheckBox checkBoxConfirm,
      @NonNull CheckBox checkBoxIsConfirm, @NonNull CheckBox checkBoxIsReady,
      @NonNull AutoCompleteTextView dropDownResponseKey, @NonNull EditText editTextResponseRemarks,
      @NonNull ImageView imageUrisPhoto, @NonNull RecyclerView imageUrisRecyclerViewImagePhoto,
      @NonNull ProgressBar progressBar, @NonNull MaterialToolbar toolbarRequestList) {
    this.rootView = rootView;
    this.buttonSaveSubmit = buttonSaveSubmit;
    this.checkBoxConfirm = checkBoxConfirm;
    this.checkBoxIsConfirm = checkBoxIsConfirm;
    this.checkBoxIsReady = checkBoxIsReady;
    this.dropDownResponseKey = dropDownResponseKey;
    this.editTextResponseRemarks = editTextResponseRemarks;
    this.imageUrisPhoto = imageUrisPhoto;
    this.imageUrisRecyclerViewImagePhoto = imageUrisRecyclerViewImagePhoto;
    this.progressBar = progressBar;
    this.toolbarRequestList = toolbarRequestList;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRequestDataFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRequestDataFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when a parent is given, so the parent only shapes layout
    // params and root stays the form's LinearLayout. addView below does the attaching and fails on
    // a null parent.
    View root = inflater.inflate(R.layout.activity_request_data_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRequestDataFormBinding bind(@NonNull View rootView) {
    // id records the lookup in progress. When a break leaves the block, it still holds that view's
    // id, which the message uses.
    int id;
    missingId: {
      id = R.id.buttonSaveSubmit;
      Button buttonSaveSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveSubmit == null) {
        break missingId;
      }

      id = R.id.checkBoxConfirm;
      CheckBox checkBoxConfirm = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxConfirm == null) {
        break missingId;
      }

      id = R.id.checkBoxIsConfirm;
      CheckBox checkBoxIsConfirm = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxIsConfirm == null) {
        break missingId;
      }

      id = R.id.checkBoxIsReady;
      CheckBox checkBoxIsReady = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxIsReady == null) {
        break missingId;
      }

      id = R.id.dropDownResponseKey;
      // The declared type drives the cast inside findChildViewById. If this id belongs to a plain
      // TextView rather than an AutoCompleteTextView, this line throws ClassCastException instead
      // of breaking out.
      AutoCompleteTextView dropDownResponseKey = ViewBindings.findChildViewById(rootView, id);
      if (dropDownResponseKey == null) {
        break missingId;
      }

      id = R.id.editTextResponseRemarks;
      EditText editTextResponseRemarks = ViewBindings.findChildViewById(rootView, id);
      if (editTextResponseRemarks == null) {
        break missingId;
      }

      id = R.id.imageUrisPhoto;
      ImageView imageUrisPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imageUrisPhoto == null) {
        break missingId;
      }

      id = R.id.imageUrisRecyclerViewImagePhoto;
      // Only the RecyclerView itself is bound; bind sets no adapter or layout manager on it.
      RecyclerView imageUrisRecyclerViewImagePhoto = ViewBindings.findChildViewById(rootView, id);
      if (imageUrisRecyclerViewImagePhoto == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbarRequestList;
      MaterialToolbar toolbarRequestList = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRequestList == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups succeed, so a missing view is reported before
      // a root of the wrong type.
      return new ActivityRequestDataFormBinding((LinearLayout) rootView, buttonSaveSubmit,
          checkBoxConfirm, checkBoxIsConfirm, checkBoxIsReady, dropDownResponseKey,
          editTextResponseRemarks, imageUrisPhoto, imageUrisRecyclerViewImagePhoto, progressBar,
          toolbarRequestList);
    }
    // Example: if only checkBoxIsReady is absent, the first three lookups pass and the fourth
    // breaks, so the message names checkBoxIsReady's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
