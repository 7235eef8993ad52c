/*
 * Binds a poll-option row whose root FrameLayout holds an option ConstraintLayout and two
 * TextViews, tally and text. inflate creates the row from its layout and passes the root to bind.
 * bind looks up each child by id and either returns a binding holding all of them or throws,
 * naming the first id it could not find. The root is exposed twice: through getRoot() and as
 * container.
 */
package com.zendevia.player.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.common.Resources2;

public final class FwPlayerCommonItemPollOptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ConstraintLayout option;

  @NonNull
  public final TextView tally;

  @NonNull
  public final TextView text;

  private FwPlayerCommonItemPollOptionBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull ConstraintLayout option, @NonNull TextView tally,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.container = container;
    this.option = option;
    this.tally = tally;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwPlayerCommonItemPollOptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerCommonItemPollOptionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; attaching happens in the next step, so bind receives
    // the row's own root and not parent.
    View root = inflater.inflate(Resources2.layout.fw_player_common__item_poll_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwPlayerCommonItemPollOptionBinding bind(@NonNull View rootView) {
    // Every required child must be found; otherwise the missing id is reported.
    FrameLayout root = (FrameLayout) rootView;

    // id is set before each lookup so that after a break it names the missing child; for example,
    // if option and tally are found but text is not, id equals Resources2.id.text.
    int id;
    missingId: {
      id = Resources2.id.option;
      ConstraintLayout option = ViewBindings.findChildViewById(rootView, id);
      if (option == null) {
        break missingId;
      }

      id = Resources2.id.tally;
      TextView tally = ViewBindings.findChildViewById(rootView, id);
      if (tally == null) {
        break missingId;
      }

      id = Resources2.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new FwPlayerCommonItemPollOptionBinding((FrameLayout) rootView, root, option, tally,
          text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
