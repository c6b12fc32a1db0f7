/*
 * Wraps the item_messenger_group layout in a holder of typed views under a LinearLayout root.
 * inflate builds the tree unattached, optionally adds it to parent, and calls bind. bind looks up
 * five children by id and also exposes the root a second time as messengerGroupLayout. It returns
 * the complete holder or throws for the first absent child.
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
import androidx.viewbinding.ViewBindings;

import com.evberix.rbmsv3.R;

public final class ItemMessengerGroupBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView messengerDateTime;

  @NonNull
  public final ImageView messengerGroupIcon;

  @NonNull
  public final TextView messengerGroupLabel;

  /**
   * Holds the same object as rootView, because bind assigns it by casting the root rather than by
   * searching for a child.
   */
  @NonNull
  public final LinearLayout messengerGroupLayout;

  @NonNull
  public final TextView messengerMessage;

  @NonNull
  public final TextView userChatName;

  public ItemMessengerGroupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView messengerDateTime, @NonNull ImageView messengerGroupIcon,
      @NonNull TextView messengerGroupLabel, @NonNull LinearLayout messengerGroupLayout,
      @NonNull TextView messengerMessage, @NonNull TextView userChatName) {
    this.rootView = rootView;
    this.messengerDateTime = messengerDateTime;
    this.messengerGroupIcon = messengerGroupIcon;
    this.messengerGroupLabel = messengerGroupLabel;
    this.messengerGroupLayout = messengerGroupLayout;
    this.messengerMessage = messengerMessage;
    this.userChatName = userChatName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessengerGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent provide layout params without adding the view; the optional
    // addView then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_messenger_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessengerGroupBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before looking up, so a break carries the missing view's id out of this
    // block to the error path.
    missingId: {
      id = R.id.messengerDateTime;
      TextView messengerDateTime = ViewBindings.findChildViewById(rootView, id);
      if (messengerDateTime == null) {
        break missingId;
      }

      id = R.id.messengerGroupIcon;
      ImageView messengerGroupIcon = ViewBindings.findChildViewById(rootView, id);
      if (messengerGroupIcon == null) {
        break missingId;
      }

      id = R.id.messengerGroupLabel;
      TextView messengerGroupLabel = ViewBindings.findChildViewById(rootView, id);
      if (messengerGroupLabel == null) {
        break missingId;
      }

      // No lookup happens here, so this step cannot break. A root that is not a LinearLayout
      // throws ClassCastException at this line, before messengerMessage and userChatName are
      // searched.
      LinearLayout messengerGroupLayout = (LinearLayout) rootView;

      id = R.id.messengerMessage;
      TextView messengerMessage = ViewBindings.findChildViewById(rootView, id);
      if (messengerMessage == null) {
        break missingId;
      }

      // The id R.id.user_chatName is stored in the field userChatName; the underscore does not
      // appear in the field name.
      id = R.id.user_chatName;
      TextView userChatName = ViewBindings.findChildViewById(rootView, id);
      if (userChatName == null) {
        break missingId;
      }

      return new ItemMessengerGroupBinding((LinearLayout) rootView, messengerDateTime,
          messengerGroupIcon, messengerGroupLabel, messengerGroupLayout, messengerMessage,
          userChatName);
    }
    // Reached only when a lookup broke out. The message ends in the failing entry name, e.g.
    // id/messengerMessage if that view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
