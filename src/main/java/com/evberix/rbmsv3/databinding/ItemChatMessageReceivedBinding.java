/*
 * Wraps the item_chat_message_received layout in a holder with nine typed child views and a
 * ConstraintLayout root. inflate creates the tree unattached, adds it to parent only when
 * attachToParent is true, and passes it to bind. bind resolves each child by id in a fixed order.
 * It either returns a holder with every field set, or throws at the first view it cannot find. All
 * fields are final and filled once by the constructor, so the views an instance refers to never
 * change.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.evberix.rbmsv3.R;

public final class ItemChatMessageReceivedBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewSenderProfileReceived;

  @NonNull
  public final LinearLayout layoutReplyPreviewReceived;

  @NonNull
  public final LinearLayout message;

  @NonNull
  public final RecyclerView recyclerViewMessageImagesReceived;

  @NonNull
  public final TextView replyMessageContentReceived;

  @NonNull
  public final TextView replySenderNameReceived;

  @NonNull
  public final TextView textViewMessageContentReceived;

  @NonNull
  public final TextView textViewMessageTimestampReceived;

  @NonNull
  public final TextView textViewSenderNameReceived;

  /**
   * Stores the arguments as given and checks none of them, so bind is the path that ensures each
   * one was actually found.
   */
  public ItemChatMessageReceivedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewSenderProfileReceived,
      @NonNull LinearLayout layoutReplyPreviewReceived, @NonNull LinearLayout message,
      @NonNull RecyclerView recyclerViewMessageImagesReceived,
      @NonNull TextView replyMessageContentReceived, @NonNull TextView replySenderNameReceived,
      @NonNull TextView textViewMessageContentReceived,
      @NonNull TextView textViewMessageTimestampReceived,
      @NonNull TextView textViewSenderNameReceived) {
    this.rootView = rootView;
    this.imageViewSenderProfileReceived = imageViewSenderProfileReceived;
    this.layoutReplyPreviewReceived = layoutReplyPreviewReceived;
    this.message = message;
    this.recyclerViewMessageImagesReceived = recyclerViewMessageImagesReceived;
    this.replyMessageContentReceived = replyMessageContentReceived;
    this.replySenderNameReceived = replySenderNameReceived;
    this.textViewMessageContentReceived = textViewMessageContentReceived;
    this.textViewMessageTimestampReceived = textViewMessageTimestampReceived;
    this.textViewSenderNameReceived = textViewSenderNameReceived;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMessageReceivedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with false so parent can supply layout params without attaching it.
    // addView then attaches it only on request, and a null parent with attachToParent true fails
    // there.
    View root = inflater.inflate(R.layout.item_chat_message_received, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageReceivedBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a break leaves id naming exactly the view that
    // was absent. Lookups after the failing one are never attempted.
    missingId: {
      // Order decides which name the error reports. If both the profile image and the timestamp
      // views are absent, the exception names imageViewSenderProfileReceived, because it is
      // checked first.
      id = R.id.imageViewSenderProfileReceived;
      ImageView imageViewSenderProfileReceived = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSenderProfileReceived == null) {
        break missingId;
      }

      id = R.id.layoutReplyPreviewReceived;
      LinearLayout layoutReplyPreviewReceived = ViewBindings.findChildViewById(rootView, id);
      if (layoutReplyPreviewReceived == null) {
        break missingId;
      }

      id = R.id.message;
      LinearLayout message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.recyclerViewMessageImagesReceived;
      RecyclerView recyclerViewMessageImagesReceived = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMessageImagesReceived == null) {
        break missingId;
      }

      id = R.id.replyMessageContentReceived;
      TextView replyMessageContentReceived = ViewBindings.findChildViewById(rootView, id);
      if (replyMessageContentReceived == null) {
        break missingId;
      }

      id = R.id.replySenderNameReceived;
      TextView replySenderNameReceived = ViewBindings.findChildViewById(rootView, id);
      if (replySenderNameReceived == null) {
        break missingId;
      }

      id = R.id.textViewMessageContentReceived;
      TextView textViewMessageContentReceived = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessageContentReceived == null) {
        break missingId;
      }

      id = R.id.textViewMessageTimestampReceived;
      TextView textViewMessageTimestampReceived = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessageTimestampReceived == null) {
        break missingId;
      }

      id = R.id.textViewSenderNameReceived;
      TextView textViewSenderNameReceived = ViewBindings.findChildViewById(rootView, id);
      if (textViewSenderNameReceived == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all nine lookups have succeeded.
      return new ItemChatMessageReceivedBinding((ConstraintLayout) rootView,
          imageViewSenderProfileReceived, layoutReplyPreviewReceived, message,
          recyclerViewMessageImagesReceived, replyMessageContentReceived, replySenderNameReceived,
          textViewMessageContentReceived, textViewMessageTimestampReceived,
          textViewSenderNameReceived);
    }
    // Reached only through a break. getResourceName gives a name of the form package:id/entry; for
    // example, it ends in id/textViewSenderNameReceived when only the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Every absent child surfaces as the same NullPointerException type, with only the resource
    // name in the message telling them apart.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
