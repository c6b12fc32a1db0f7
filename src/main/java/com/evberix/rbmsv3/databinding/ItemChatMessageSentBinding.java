/*
 * Wraps the item_chat_message_sent layout in a holder of six typed child views under a
 * ConstraintLayout root. inflate builds the tree without attaching it, optionally adds it to
 * parent, and delegates to bind. bind looks up the children one after another and stops at the
 * first missing one. It reports that view by resource name rather than returning a partly filled
 * holder.
 */
package com.evberix.rbmsv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.evberix.rbmsv3.R;

public final class ItemChatMessageSentBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutReplyPreviewSent;

  @NonNull
  public final RecyclerView recyclerViewMessageImagesSent;

  @NonNull
  public final TextView replyMessageContentSent;

  @NonNull
  public final TextView replySenderNameSent;

  @NonNull
  public final TextView textViewMessageContentSent;

  @NonNull
  public final TextView textViewMessageTimestampSent;

  /**
   * No checks happen here; bind guarantees the arguments are non-null only because it returns
   * before construction whenever a lookup fails.
   */
  public ItemChatMessageSentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutReplyPreviewSent,
      @NonNull RecyclerView recyclerViewMessageImagesSent,
      @NonNull TextView replyMessageContentSent, @NonNull TextView replySenderNameSent,
      @NonNull TextView textViewMessageContentSent,
      @NonNull TextView textViewMessageTimestampSent) {
    this.rootView = rootView;
    this.layoutReplyPreviewSent = layoutReplyPreviewSent;
    this.recyclerViewMessageImagesSent = recyclerViewMessageImagesSent;
    this.replyMessageContentSent = replyMessageContentSent;
    this.replySenderNameSent = replySenderNameSent;
    this.textViewMessageContentSent = textViewMessageContentSent;
    this.textViewMessageTimestampSent = textViewMessageTimestampSent;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMessageSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching afterwards keeps parent's layout params while making
    // attachment optional. This means parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.item_chat_message_sent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageSentBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so breaking out of this labeled block carries the failing
    // id to the error path below.
    missingId: {
      id = R.id.layoutReplyPreviewSent;
      LinearLayout layoutReplyPreviewSent = ViewBindings.findChildViewById(rootView, id);
      if (layoutReplyPreviewSent == null) {
        break missingId;
      }

      // For example, if layoutReplyPreviewSent exists but recyclerViewMessageImagesSent does not,
      // the break happens here with id equal to R.id.recyclerViewMessageImagesSent. The four text
      // views after it are never searched.
      id = R.id.recyclerViewMessageImagesSent;
      RecyclerView recyclerViewMessageImagesSent = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMessageImagesSent == null) {
        break missingId;
      }

      id = R.id.replyMessageContentSent;
      TextView replyMessageContentSent = ViewBindings.findChildViewById(rootView, id);
      if (replyMessageContentSent == null) {
        break missingId;
      }

      id = R.id.replySenderNameSent;
      TextView replySenderNameSent = ViewBindings.findChildViewById(rootView, id);
      if (replySenderNameSent == null) {
        break missingId;
      }

      id = R.id.textViewMessageContentSent;
      TextView textViewMessageContentSent = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessageContentSent == null) {
        break missingId;
      }

      id = R.id.textViewMessageTimestampSent;
      TextView textViewMessageTimestampSent = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessageTimestampSent == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A layout whose root is not a ConstraintLayout
      // passes all lookups and then throws ClassCastException at this point.
      return new ItemChatMessageSentBinding((ConstraintLayout) rootView, layoutReplyPreviewSent,
          recyclerViewMessageImagesSent, replyMessageContentSent, replySenderNameSent,
          textViewMessageContentSent, textViewMessageTimestampSent);
    }
    // Converts the int id into its package:id/entry name so the exception message names the
    // missing view instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
