/*
 * Binds the activity_user_profile_form tree into one object holding its toolbar, the name and
 * password fields, two check boxes, the image button and list, the ConstraintLayout group, the
 * progress bar and the save button. inflate makes the tree and passes its root to bind. bind looks
 * up thirteen views in a fixed order and either returns a binding with every field set or throws
 * naming the first absent view. The fields are the live views, so a holder of the binding changes
 * the screen by writing to them directly.
 */
package com.evberix.rbmsv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.evberix.rbmsv3.R;

/**
 * Holds the views of the activity_user_profile_form layout. groupPasswordFields shows or hides
 * the user name and both password fields together.
 */
public final class ActivityUserProfileFormBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button buttonSaveSubmit;

  @NonNull
  public final CheckBox checkBoxCheckConfirm;

  @NonNull
  public final CheckBox checkBoxCheckPassword;

  @NonNull
  public final EditText editTextUserChatName;

  @NonNull
  public final EditText editTextUserFullName;

  @NonNull
  public final EditText editTextUserPassWord1;

  @NonNull
  public final EditText editTextUserPassWord2;

  @NonNull
  public final EditText editTextUserUserName;

  /**
   * A ConstraintLayout Group is a View subclass, so findChildViewById finds it by id like the
   * widgets.
   */
  @NonNull
  public final Group groupPasswordFields;

  @NonNull
  public final RecyclerView imageUrisRecyclerViewImageUserImage;

  /**
   * Typed as a Button, not an image view; bind casts the view under imageUrisUserImage to Button.
   */
  @NonNull
  public final Button imageUrisUserImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  public ActivityUserProfileFormBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonSaveSubmit, @NonNull CheckBox checkBoxCheckConfirm,
      @NonNull CheckBox checkBoxCheckPassword, @NonNull EditText editTextUserChatName,
      @NonNull EditText editTextUserFullName, @NonNull EditText editTextUserPassWord1,
      @NonNull EditText editTextUserPassWord2, @NonNull EditText editTextUserUserName,
      @NonNull Group groupPasswordFields, @NonNull RecyclerView imageUrisRecyclerViewImageUserImage,
      @NonNull Button imageUrisUserImage, @NonNull ProgressBar progressBar,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonSaveSubmit = buttonSaveSubmit;
    this.checkBoxCheckConfirm = checkBoxCheckConfirm;
    this.checkBoxCheckPassword = checkBoxCheckPassword;
    this.editTextUserChatName = editTextUserChatName;
    this.editTextUserFullName = editTextUserFullName;
    this.editTextUserPassWord1 = editTextUserPassWord1;
    this.editTextUserPassWord2 = editTextUserPassWord2;
    this.editTextUserUserName = editTextUserUserName;
    this.groupPasswordFields = groupPasswordFields;
    this.imageUrisRecyclerViewImageUserImage = imageUrisRecyclerViewImageUserImage;
    this.imageUrisUserImage = imageUrisUserImage;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserProfileFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserProfileFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.activity_user_profile_form, parent, false);
    // Attaching by hand after inflating keeps root as the form's own LinearLayout, which bind
    // needs. Had the inflater attached it, the parent would have been returned instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserProfileFormBinding bind(@NonNull View rootView) {
    // id is updated before each of the thirteen lookups so that, when a lookup fails and breaks
    // out, the throw reports that view.
    int id;
    missingId: {
      id = R.id.buttonSaveSubmit;
      Button buttonSaveSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveSubmit == null) {
        break missingId;
      }

      id = R.id.checkBoxCheckConfirm;
      CheckBox checkBoxCheckConfirm = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxCheckConfirm == null) {
        break missingId;
      }

      id = R.id.checkBoxCheckPassword;
      CheckBox checkBoxCheckPassword = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxCheckPassword == null) {
        break missingId;
      }

      id = R.id.editTextUserChatName;
      EditText editTextUserChatName = ViewBindings.findChildViewById(rootView, id);
      if (editTextUserChatName == null) {
        break missingId;
      }

      id = R.id.editTextUserFullName;
      EditText editTextUserFullName = ViewBindings.findChildViewById(rootView, id);
      if (editTextUserFullName == null) {
        break missingId;
      }

      id = R.id.editTextUserPassWord1;
      EditText editTextUserPassWord1 = ViewBindings.findChildViewById(rootView, id);
      if (editTextUserPassWord1 == null) {
        break missingId;
      }

      id = R.id.editTextUserPassWord2;
      EditText editTextUserPassWord2 = ViewBindings.findChildViewById(rootView, id);
      if (editTextUserPassWord2 == null) {
        break missingId;
      }

      id = R.id.editTextUserUserName;
      EditText editTextUserUserName = ViewBindings.findChildViewById(rootView, id);
      if (editTextUserUserName == null) {
        break missingId;
      }

      id = R.id.groupPasswordFields;
      // If the view under groupPasswordFields is not a Group, the cast inside this call fails with
      // ClassCastException instead of taking the break.
      Group groupPasswordFields = ViewBindings.findChildViewById(rootView, id);
      if (groupPasswordFields == null) {
        break missingId;
      }

      id = R.id.imageUrisRecyclerViewImageUserImage;
      RecyclerView imageUrisRecyclerViewImageUserImage = ViewBindings.findChildViewById(rootView, id);
      if (imageUrisRecyclerViewImageUserImage == null) {
        break missingId;
      }

      id = R.id.imageUrisUserImage;
      Button imageUrisUserImage = ViewBindings.findChildViewById(rootView, id);
      if (imageUrisUserImage == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // This is the appcompat Toolbar; a MaterialToolbar under this id still passes, because it is
      // a subclass.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Thirteen views plus the root, passed in the constructor's order. The root cast happens
      // last, so missing views are reported before a wrong root type.
      return new ActivityUserProfileFormBinding((LinearLayout) rootView, buttonSaveSubmit,
          checkBoxCheckConfirm, checkBoxCheckPassword, editTextUserChatName, editTextUserFullName,
          editTextUserPassWord1, editTextUserPassWord2, editTextUserUserName, groupPasswordFields,
          imageUrisRecyclerViewImageUserImage, imageUrisUserImage, progressBar, toolbar);
    }
    // Example: if only editTextUserPassWord2 is missing, the first six lookups succeed and the
    // seventh breaks with id holding that view's id, so the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
