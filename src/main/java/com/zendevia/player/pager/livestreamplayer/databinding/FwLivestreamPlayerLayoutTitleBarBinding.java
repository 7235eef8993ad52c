/*
 * Gives typed access to the livestream title bar's six children under a ConstraintLayout root.
 * Only bind is offered, so the caller must already hold the inflated bar view. bind finds each
 * child by id in a fixed order and throws at the first one that is missing, naming its resource,
 * so a binding that is returned has every field set.
 */
package com.zendevia.player.pager.livestreamplayer.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zendevia.player.common.widget.close.CloseView;
import com.zendevia.player.common.widget.livebadge.LiveBadgeView;
import com.zendevia.player.common.widget.more.MoreView;
import com.zendevia.player.common.widget.mute.MuteToggleView;
import com.zendevia.player.common.widget.title.TitleView;
import com.zendevia.player.pager.livestreamplayer.R;
import com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.presentation.ViewerCountView;

/** Binding for fw_livestream_player__layout_title_bar: the livestream pages' title bar (with the live badge and viewer count). */
public final class FwLivestreamPlayerLayoutTitleBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CloseView close;

  @NonNull
  public final MoreView more;

  @NonNull
  public final MuteToggleView muteToggle;

  @NonNull
  public final TitleView title;

  @NonNull
  public final LiveBadgeView liveBadge;

  @NonNull
  public final ViewerCountView viewerCount;

  /**
   * Private, so bind is the only way to create a binding and every instance has passed all six
   * lookups.
   */
  private FwLivestreamPlayerLayoutTitleBarBinding(@NonNull ConstraintLayout rootView, @NonNull CloseView close, @NonNull MoreView more, @NonNull MuteToggleView muteToggle, @NonNull TitleView title, @NonNull LiveBadgeView liveBadge, @NonNull ViewerCountView viewerCount) {
    this.rootView = rootView;
    this.close = close;
    this.more = more;
    this.muteToggle = muteToggle;
    this.title = title;
    this.liveBadge = liveBadge;
    this.viewerCount = viewerCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwLivestreamPlayerLayoutTitleBarBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order decides which id is reported. If both more and title are missing, the block
    // breaks at more, and the exception names more, never title.
    missingId: {
      id = R.id.close;
      CloseView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) break missingId;
      id = R.id.more;
      MoreView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) break missingId;
      id = R.id.mute_toggle;
      MuteToggleView muteToggle = ViewBindings.findChildViewById(rootView, id);
      if (muteToggle == null) break missingId;
      id = R.id.title;
      TitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) break missingId;
      id = R.id.live_badge;
      LiveBadgeView liveBadge = ViewBindings.findChildViewById(rootView, id);
      if (liveBadge == null) break missingId;
      id = R.id.viewer_count;
      ViewerCountView viewerCount = ViewBindings.findChildViewById(rootView, id);
      if (viewerCount == null) break missingId;
      // The root itself must be a ConstraintLayout, or the cast throws ClassCastException even
      // after every child was found.
      return new FwLivestreamPlayerLayoutTitleBarBinding((ConstraintLayout) rootView, close, more, muteToggle, title, liveBadge, viewerCount);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
