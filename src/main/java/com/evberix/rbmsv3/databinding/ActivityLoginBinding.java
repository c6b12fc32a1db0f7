/*
 * Finds the required views of the activity_login layout and keeps them, with the root, as final
 * fields. Both inflate overloads end in bind. bind looks up eleven child views by id, in a fixed
 * order, and builds a binding only when every lookup succeeds; otherwise it throws, naming the
 * first id that was not found. The root also fills mainRoot, so the layout's root has to be a
 * ConstraintLayout.
 */
package com.evberix.rbmsv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.evberix.rbmsv3.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the views of the activity_login layout.
 */
public final class ActivityLoginBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button buttonLogin;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final TextInputEditText editTextPassword;

  @NonNull
  public final TextInputEditText editTextUsername;

  @NonNull
  public final ProgressBar loadingProgressbar;

  @NonNull
  public final ImageView loginBackgroundImage;

  @NonNull
  public final TextView loginTitle;

  /**
   * Holds the same object as rootView. bind fills it by casting the root, not through an id
   * lookup.
   */
  @NonNull
  public final ConstraintLayout mainRoot;

  @NonNull
  public final TextInputLayout passwordTextInputLayout;

  @NonNull
  public final TextView systemTitleTextView;

  @NonNull
  public final TextView systemVersionTextView;

  @NonNull
  public final TextInputLayout usernameTextInputLayout;

  /**
   * Stores the references as given, with no checks. Only bind verifies that each one was found
   * before calling this.
   */
  public ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonLogin,
      @NonNull ConstraintLayout contentContainer, @NonNull TextInputEditText editTextPassword,
      @NonNull TextInputEditText editTextUsername, @NonNull ProgressBar loadingProgressbar,
      @NonNull ImageView loginBackgroundImage, @NonNull TextView loginTitle,
      @NonNull ConstraintLayout mainRoot, @NonNull TextInputLayout passwordTextInputLayout,
      @NonNull TextView systemTitleTextView, @NonNull TextView systemVersionTextView,
      @NonNull TextInputLayout usernameTextInputLayout) {
    this.rootView = rootView;
    this.buttonLogin = buttonLogin;
    this.contentContainer = contentContainer;
    this.editTextPassword = editTextPassword;
    this.editTextUsername = editTextUsername;
    this.loadingProgressbar = loadingProgressbar;
    this.loginBackgroundImage = loginBackgroundImage;
    this.loginTitle = loginTitle;
    this.mainRoot = mainRoot;
    this.passwordTextInputLayout = passwordTextInputLayout;
    this.systemTitleTextView = systemTitleTextView;
    this.systemVersionTextView = systemVersionTextView;
    this.usernameTextInputLayout = usernameTextInputLayout;
  }

  /**
   * Returns the view stored at construction; when the binding came from inflate, that is the
   * inflated layout's root.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved against any container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the call returns the inflated root itself; an attached inflate
    // would return parent instead.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // Attaching happens here, after inflation, so bind receives the same root whether or not it
    // was added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // id always holds the id of the most recent lookup, so after a break it names the view that is
    // missing.
    int id;
    // Any null lookup breaks out of this labeled block to the throw below; reaching the return
    // means all eleven lookups found a view. For example, if edit_text_password is absent, id
    // equals R.id.edit_text_password at the break, and the exception names that resource.
    missingId: {
      id = R.id.button_login;
      // The search covers the views beneath rootView. The result is cast to the variable's type,
      // so a view of another class under this id raises ClassCastException instead of the
      // missing-id error.
      Button buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.content_container;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.edit_text_password;
      TextInputEditText editTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.edit_text_username;
      TextInputEditText editTextUsername = ViewBindings.findChildViewById(rootView, id);
      if (editTextUsername == null) {
        break missingId;
      }

      id = R.id.loading_progressbar;
      ProgressBar loadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressbar == null) {
        break missingId;
      }

      id = R.id.login_background_image;
      ImageView loginBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (loginBackgroundImage == null) {
        break missingId;
      }

      id = R.id.login_title;
      TextView loginTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginTitle == null) {
        break missingId;
      }

      // The root is used directly instead of being searched for. A root that is not a
      // ConstraintLayout fails here with ClassCastException.
      ConstraintLayout mainRoot = (ConstraintLayout) rootView;

      id = R.id.password_text_input_layout;
      TextInputLayout passwordTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextInputLayout == null) {
        break missingId;
      }

      id = R.id.system_title_text_view;
      TextView systemTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (systemTitleTextView == null) {
        break missingId;
      }

      id = R.id.system_version_text_view;
      TextView systemVersionTextView = ViewBindings.findChildViewById(rootView, id);
      if (systemVersionTextView == null) {
        break missingId;
      }

      id = R.id.username_text_input_layout;
      TextInputLayout usernameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (usernameTextInputLayout == null) {
        break missingId;
      }

      return new ActivityLoginBinding((ConstraintLayout) rootView, buttonLogin, contentContainer,
          editTextPassword, editTextUsername, loadingProgressbar, loginBackgroundImage, loginTitle,
          mainRoot, passwordTextInputLayout, systemTitleTextView, systemVersionTextView,
          usernameTextInputLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message reads
    // as a resource name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
