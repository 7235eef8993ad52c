/*
 * Binds the cell built from R.layout.fw_video_feed__list_item_horizontal into typed fields, so its
 * views are looked up once and then reached directly. inflate creates the view tree and passes its
 * root on to bind. bind finds the eight child views by id, casts each to its expected type, and
 * turns the two title includes into nested title bindings. Only bind calls the private
 * constructor, so every binding holds all nine views, root included. A view already inflated from
 * this layout can go straight to bind.
 */
package com.zendevia.videofeed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.zendevia.player.common.videoPlayer.LightVideoPlayerView;
import com.zendevia.player.common.widget.adbadge.AdBadgeView;
import com.zendevia.player.common.widget.livebadge.LiveBadgeView;
import com.zendevia.uikit.FireworkImageView;
import com.zendevia.videofeed.R;

/** Binding for fw_video_feed__list_item_horizontal: a feed cell (thumbnail, title over it and under it, player view, play icon, ad and live badges, PiP cover). */
public final class FwVideoFeedListItemHorizontalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FireworkImageView thumbnail;

  /**
   * includeTitle and includeStackedTitle each wrap the text view found under their include's id;
   * that view is both the nested binding's root and its title.
   */
  @NonNull
  public final FwVideoFeedLayoutTitleBinding includeTitle;

  @NonNull
  public final FwVideoFeedLayoutTitleBinding includeStackedTitle;

  @NonNull
  public final LightVideoPlayerView playerView;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final AdBadgeView adBadge;

  @NonNull
  public final LiveBadgeView liveBadge;

  /**
   * Stored untyped, so any view class is accepted for this id.
   */
  @NonNull
  public final View pipCover;

  private FwVideoFeedListItemHorizontalBinding(@NonNull ConstraintLayout rootView, @NonNull FireworkImageView thumbnail, @NonNull FwVideoFeedLayoutTitleBinding includeTitle, @NonNull FwVideoFeedLayoutTitleBinding includeStackedTitle, @NonNull LightVideoPlayerView playerView, @NonNull ImageView playButton, @NonNull AdBadgeView adBadge, @NonNull LiveBadgeView liveBadge, @NonNull View pipCover) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
    this.includeTitle = includeTitle;
    this.includeStackedTitle = includeStackedTitle;
    this.playerView = playerView;
    this.playButton = playButton;
    this.adBadge = adBadge;
    this.liveBadge = liveBadge;
    this.pipCover = pipCover;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwVideoFeedListItemHorizontalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root for bind; parent only
    // supplies layout params. A true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fw_video_feed__list_item_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwVideoFeedListItemHorizontalBinding bind(@NonNull View rootView) {
    // Each id is looked up in turn, and the first one absent from rootView's tree throws a
    // NullPointerException with that id's resource name. Later ids are not checked once one is
    // missing.
    View thumbnailView = rootView.findViewById(R.id.thumbnail);
    if (thumbnailView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.thumbnail));
    }
    // A wrong widget type under this id gives a ClassCastException here instead of the
    // missing-view error.
    FireworkImageView thumbnail = (FireworkImageView) thumbnailView;
    View includeTitleView = rootView.findViewById(R.id.include_title);
    if (includeTitleView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.include_title));
    }
    // The title binding casts the found view to TextView, so the include must resolve to a text
    // view.
    FwVideoFeedLayoutTitleBinding includeTitle = FwVideoFeedLayoutTitleBinding.bind(includeTitleView);
    View includeStackedTitleView = rootView.findViewById(R.id.include_stacked_title);
    if (includeStackedTitleView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.include_stacked_title));
    }
    FwVideoFeedLayoutTitleBinding includeStackedTitle = FwVideoFeedLayoutTitleBinding.bind(includeStackedTitleView);
    View playerViewView = rootView.findViewById(R.id.player_view);
    if (playerViewView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.player_view));
    }
    LightVideoPlayerView playerView = (LightVideoPlayerView) playerViewView;
    View playButtonView = rootView.findViewById(R.id.play_button);
    if (playButtonView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.play_button));
    }
    ImageView playButton = (ImageView) playButtonView;
    View adBadgeView = rootView.findViewById(R.id.ad_badge);
    if (adBadgeView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ad_badge));
    }
    AdBadgeView adBadge = (AdBadgeView) adBadgeView;
    View liveBadgeView = rootView.findViewById(R.id.live_badge);
    if (liveBadgeView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.live_badge));
    }
    LiveBadgeView liveBadge = (LiveBadgeView) liveBadgeView;
    View pipCoverView = rootView.findViewById(R.id.pip_cover);
    if (pipCoverView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pip_cover));
    }
    View pipCover = pipCoverView;
    // rootView is cast to ConstraintLayout only here, after every child lookup has passed.
    return new FwVideoFeedListItemHorizontalBinding((ConstraintLayout) rootView, thumbnail, includeTitle, includeStackedTitle, playerView, playButton, adBadge, liveBadge, pipCover);
  }
}
