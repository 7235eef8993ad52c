/*
 * Binds a title bar layout whose root ConstraintLayout contains a close button, a more button, a
 * mute toggle, a spacer and a title; every child except the plain spacer View has its own widget
 * type. inflate builds the layout and passes its root to bind. bind looks up the five children in
 * a fixed order, stops at the first one missing and throws with that child's resource name. The
 * root is returned both by getRoot() and as titleBarContainer.
 */
package com.zendevia.player.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.common.Resources2;
import com.zendevia.player.common.widget.close.CloseView;
import com.zendevia.player.common.widget.more.MoreView;
import com.zendevia.player.common.widget.mute.MuteToggleView;
import com.zendevia.player.common.widget.title.TitleView;

public final class FwPlayerCommonLayoutTitleBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CloseView close;

  @NonNull
  public final MoreView more;

  @NonNull
  public final MuteToggleView muteToggle;

  @NonNull
  public final View spacer;

  @NonNull
  public final TitleView title;

  @NonNull
  public final ConstraintLayout titleBarContainer;

  private FwPlayerCommonLayoutTitleBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull CloseView close, @NonNull MoreView more, @NonNull MuteToggleView muteToggle,
      @NonNull View spacer, @NonNull TitleView title,
      @NonNull ConstraintLayout titleBarContainer) {
    this.rootView = rootView;
    this.close = close;
    this.more = more;
    this.muteToggle = muteToggle;
    this.spacer = spacer;
    this.title = title;
    this.titleBarContainer = titleBarContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwPlayerCommonLayoutTitleBarBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into LayoutParams and nothing is
    // attached; callers add the view themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerCommonLayoutTitleBarBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on, so inflate returns the layout root instead of parent;
    // attaching is done by hand below.
    View root = inflater.inflate(Resources2.layout.fw_player_common__layout_title_bar, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwPlayerCommonLayoutTitleBarBinding bind(@NonNull View rootView) {
    // Every required child must be found; otherwise the missing id is reported.
    int id;
    // Any failed lookup breaks straight out to the error path below, and id always holds the id
    // looked up last; so if close, more and mute_toggle are found but spacer is not, the message
    // names spacer.
    missingId: {
      id = Resources2.id.close;
      CloseView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = Resources2.id.more;
      MoreView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = Resources2.id.mute_toggle;
      MuteToggleView muteToggle = ViewBindings.findChildViewById(rootView, id);
      if (muteToggle == null) {
        break missingId;
      }

      id = Resources2.id.spacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = Resources2.id.title;
      TitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The container is the root itself, so it needs no lookup; a root that is not a
      // ConstraintLayout throws ClassCastException here, only after all five children were found.
      ConstraintLayout titleBarContainer = (ConstraintLayout) rootView;

      return new FwPlayerCommonLayoutTitleBarBinding((ConstraintLayout) rootView, close, more,
          muteToggle, spacer, title, titleBarContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
