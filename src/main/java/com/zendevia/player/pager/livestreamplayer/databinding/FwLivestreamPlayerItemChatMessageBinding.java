/*
 * Wraps one chat message row, exposing the sender icon, the user name and the message text. bind
 * checks the three children in order inside a labeled block. It updates id before each lookup, so
 * the single throw after the block names whichever lookup failed first.
 */
package com.zendevia.player.pager.livestreamplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.pager.livestreamplayer.R;

/** Binding for a chat row (fw_livestream_player__item_chat_message): the sender's icon and name, and the text. */
public final class FwLivestreamPlayerItemChatMessageBinding implements ViewBinding {
  /**
   * Held as a plain View, so unlike the other item bindings no root type is required and bind does
   * no cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvMessage;

  private FwLivestreamPlayerItemChatMessageBinding(@NonNull View rootView, @NonNull ImageView ivIcon,
      @NonNull TextView tvUserName, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvUserName = tvUserName;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FwLivestreamPlayerItemChatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. A true attachToParent adds the row afterward and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fw_livestream_player__item_chat_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwLivestreamPlayerItemChatMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If ivIcon and tvMessage are both missing, the error names ivIcon, because the block exits
      // at the first null.
      id = R.id.ivIcon;
      // findChildViewById skips the root itself, so each id must be on a descendant.
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }
      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }
      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }
      return new FwLivestreamPlayerItemChatMessageBinding(rootView, ivIcon, tvUserName, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
