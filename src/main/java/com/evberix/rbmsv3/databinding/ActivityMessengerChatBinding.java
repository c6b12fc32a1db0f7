/*
 * Finds the required views of the activity_messenger_chat layout and keeps them, with the root, as
 * final fields. Both inflate overloads end in bind. bind looks up nineteen child views by id in
 * declaration order, using the root itself as mainChatLayout. It returns a binding only when all
 * nineteen lookups return a view; the first null stops the search and produces a
 * NullPointerException naming that id. Later ids are not checked once one is missing.
 */
package com.evberix.rbmsv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.evberix.rbmsv3.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds the views of the activity_messenger_chat layout.
 */
public final class ActivityMessengerChatBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actualInputBar;

  @NonNull
  public final ImageButton buttonAttachFile;

  @NonNull
  public final ImageButton buttonSendMessage;

  @NonNull
  public final EditText editTextMessage;

  @NonNull
  public final TextView emptyTextViewChat;

  @NonNull
  public final RecyclerView imageUrisRecyclerViewImagePhoto;

  @NonNull
  public final ConstraintLayout layoutMessageInput;

  @NonNull
  public final ConstraintLayout layoutReplyTo;

  @NonNull
  public final ProgressBar loadingProgressBarChatInitial;

  @NonNull
  public final ProgressBar loadingProgressBarMore;

  /**
   * Holds the same object as rootView; bind assigns it by casting the root.
   */
  @NonNull
  public final ConstraintLayout mainChatLayout;

  @NonNull
  public final LinearLayout messageInputContainer;

  @NonNull
  public final RecyclerView recyclerViewMessages;

  @NonNull
  public final ImageView replyToCloseButton;

  @NonNull
  public final TextView replyToMessengerMessage;

  @NonNull
  public final TextView replyToUserChatName;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayoutMessages;

  @NonNull
  public final MaterialToolbar toolbarChat;

  @NonNull
  public final ImageView toolbarGroupIcon;

  @NonNull
  public final TextView toolbarGroupName;

  /**
   * Assigns each argument to its field as given. bind is the path that makes sure none of them is
   * null before this runs.
   */
  public ActivityMessengerChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actualInputBar, @NonNull ImageButton buttonAttachFile,
      @NonNull ImageButton buttonSendMessage, @NonNull EditText editTextMessage,
      @NonNull TextView emptyTextViewChat, @NonNull RecyclerView imageUrisRecyclerViewImagePhoto,
      @NonNull ConstraintLayout layoutMessageInput, @NonNull ConstraintLayout layoutReplyTo,
      @NonNull ProgressBar loadingProgressBarChatInitial,
      @NonNull ProgressBar loadingProgressBarMore, @NonNull ConstraintLayout mainChatLayout,
      @NonNull LinearLayout messageInputContainer, @NonNull RecyclerView recyclerViewMessages,
      @NonNull ImageView replyToCloseButton, @NonNull TextView replyToMessengerMessage,
      @NonNull TextView replyToUserChatName,
      @NonNull SwipeRefreshLayout swipeRefreshLayoutMessages,
      @NonNull MaterialToolbar toolbarChat, @NonNull ImageView toolbarGroupIcon,
      @NonNull TextView toolbarGroupName) {
    this.rootView = rootView;
    this.actualInputBar = actualInputBar;
    this.buttonAttachFile = buttonAttachFile;
    this.buttonSendMessage = buttonSendMessage;
    this.editTextMessage = editTextMessage;
    this.emptyTextViewChat = emptyTextViewChat;
    this.imageUrisRecyclerViewImagePhoto = imageUrisRecyclerViewImagePhoto;
    this.layoutMessageInput = layoutMessageInput;
    this.layoutReplyTo = layoutReplyTo;
    this.loadingProgressBarChatInitial = loadingProgressBarChatInitial;
    this.loadingProgressBarMore = loadingProgressBarMore;
    this.mainChatLayout = mainChatLayout;
    this.messageInputContainer = messageInputContainer;
    this.recyclerViewMessages = recyclerViewMessages;
    this.replyToCloseButton = replyToCloseButton;
    this.replyToMessengerMessage = replyToMessengerMessage;
    this.replyToUserChatName = replyToUserChatName;
    this.swipeRefreshLayoutMessages = swipeRefreshLayoutMessages;
    this.toolbarChat = toolbarChat;
    this.toolbarGroupIcon = toolbarGroupIcon;
    this.toolbarGroupName = toolbarGroupName;
  }

  /**
   * Returns the stored root; when the binding came from inflate, it is the view that inflate
   * produced.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessengerChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes from the XML are ignored and the view is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessengerChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the returned view is the layout's own root; a true value would
    // make inflate return parent.
    View root = inflater.inflate(R.layout.activity_messenger_chat, parent, false);
    // The view is added to parent only after inflation, and bind then runs on the same root in
    // both cases.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessengerChatBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. The throw below reads it, so it must be assigned
    // before each search.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and reaching the
    // throw. If, for example, buttonSendMessage is absent, the first two lookups succeed, id is
    // R.id.buttonSendMessage at the break, and the message names that resource.
    missingId: {
      id = R.id.actualInputBar;
      // findChildViewById searches beneath rootView, and the result is cast to the declared type.
      // A view of a different class under this id raises ClassCastException rather than the
      // missing-id error.
      LinearLayout actualInputBar = ViewBindings.findChildViewById(rootView, id);
      if (actualInputBar == null) {
        break missingId;
      }

      id = R.id.buttonAttachFile;
      ImageButton buttonAttachFile = ViewBindings.findChildViewById(rootView, id);
      if (buttonAttachFile == null) {
        break missingId;
      }

      id = R.id.buttonSendMessage;
      ImageButton buttonSendMessage = ViewBindings.findChildViewById(rootView, id);
      if (buttonSendMessage == null) {
        break missingId;
      }

      id = R.id.editTextMessage;
      EditText editTextMessage = ViewBindings.findChildViewById(rootView, id);
      if (editTextMessage == null) {
        break missingId;
      }

      id = R.id.emptyTextViewChat;
      TextView emptyTextViewChat = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextViewChat == null) {
        break missingId;
      }

      id = R.id.imageUrisRecyclerViewImagePhoto;
      RecyclerView imageUrisRecyclerViewImagePhoto = ViewBindings.findChildViewById(rootView, id);
      if (imageUrisRecyclerViewImagePhoto == null) {
        break missingId;
      }

      id = R.id.layoutMessageInput;
      ConstraintLayout layoutMessageInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutMessageInput == null) {
        break missingId;
      }

      id = R.id.layoutReplyTo;
      ConstraintLayout layoutReplyTo = ViewBindings.findChildViewById(rootView, id);
      if (layoutReplyTo == null) {
        break missingId;
      }

      id = R.id.loadingProgressBarChatInitial;
      ProgressBar loadingProgressBarChatInitial = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBarChatInitial == null) {
        break missingId;
      }

      id = R.id.loadingProgressBarMore;
      ProgressBar loadingProgressBarMore = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBarMore == null) {
        break missingId;
      }

      // Taken from the root by cast with no lookup. A root that is not a ConstraintLayout fails
      // here with ClassCastException.
      ConstraintLayout mainChatLayout = (ConstraintLayout) rootView;

      id = R.id.messageInputContainer;
      LinearLayout messageInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageInputContainer == null) {
        break missingId;
      }

      id = R.id.recyclerViewMessages;
      RecyclerView recyclerViewMessages = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMessages == null) {
        break missingId;
      }

      // The R.id names keep the layout's underscores while the fields use camel case, so
      // replyTo_closeButton fills replyToCloseButton.
      id = R.id.replyTo_closeButton;
      ImageView replyToCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (replyToCloseButton == null) {
        break missingId;
      }

      id = R.id.replyTo_messengerMessage;
      TextView replyToMessengerMessage = ViewBindings.findChildViewById(rootView, id);
      if (replyToMessengerMessage == null) {
        break missingId;
      }

      id = R.id.replyTo_user_chatName;
      TextView replyToUserChatName = ViewBindings.findChildViewById(rootView, id);
      if (replyToUserChatName == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayoutMessages;
      SwipeRefreshLayout swipeRefreshLayoutMessages = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayoutMessages == null) {
        break missingId;
      }

      id = R.id.toolbarChat;
      MaterialToolbar toolbarChat = ViewBindings.findChildViewById(rootView, id);
      if (toolbarChat == null) {
        break missingId;
      }

      id = R.id.toolbarGroupIcon;
      ImageView toolbarGroupIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarGroupIcon == null) {
        break missingId;
      }

      id = R.id.toolbarGroupName;
      TextView toolbarGroupName = ViewBindings.findChildViewById(rootView, id);
      if (toolbarGroupName == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so rootView and mainChatLayout refer to the
      // same view.
      return new ActivityMessengerChatBinding((ConstraintLayout) rootView, actualInputBar,
          buttonAttachFile, buttonSendMessage, editTextMessage, emptyTextViewChat,
          imageUrisRecyclerViewImagePhoto, layoutMessageInput, layoutReplyTo,
          loadingProgressBarChatInitial, loadingProgressBarMore, mainChatLayout,
          messageInputContainer, recyclerViewMessages, replyToCloseButton, replyToMessengerMessage,
          replyToUserChatName, swipeRefreshLayoutMessages, toolbarChat, toolbarGroupIcon,
          toolbarGroupName);
    }
    // getResourceName converts the numeric id into its package:type/entry form for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
