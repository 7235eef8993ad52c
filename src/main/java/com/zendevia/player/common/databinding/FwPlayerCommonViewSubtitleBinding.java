/*
 * Binds the subtitle layout, a FrameLayout root with one live_caption TextView. inflate builds it
 * detached, adds it to parent only on request and passes the root to bind, which finds the caption
 * view or throws with the missing ID's name.
 */
package com.zendevia.player.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zendevia.player.common.Resources2;

/** View binding of the fw_player_common__view_subtitle layout. */
public final class FwPlayerCommonViewSubtitleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView liveCaption;

  private FwPlayerCommonViewSubtitleBinding(@NonNull FrameLayout rootView, @NonNull TextView liveCaption) {
    this.rootView = rootView;
    this.liveCaption = liveCaption;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwPlayerCommonViewSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is created with no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerCommonViewSubtitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(Resources2.layout.fw_player_common__view_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwPlayerCommonViewSubtitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = Resources2.id.live_caption;
      TextView liveCaption = ViewBindings.findChildViewById(rootView, id);
      if (liveCaption == null) {
        break missingId;
      }

      // Reached only when liveCaption was found; the root must be a FrameLayout or the cast
      // throws.
      return new FwPlayerCommonViewSubtitleBinding((FrameLayout) rootView, liveCaption);
    }
    // Reached only through the break, so id still holds live_caption, the one ID looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
