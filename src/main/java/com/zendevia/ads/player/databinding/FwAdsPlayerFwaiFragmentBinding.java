/*
 * View binding for the ad player page layout. It resolves each required child view by id once and
 * exposes each one as a typed final field, so callers avoid repeated lookups and casts. inflate
 * creates the layout and passes its root to bind. bind finds each view, wraps the two included
 * layouts in their own binding classes, and stops at the first missing id with an exception that
 * names it.
 */
package com.zendevia.ads.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.zendevia.ads.player.R;
import com.zendevia.cta.FwCtaButtonView;
import com.zendevia.player.common.databinding.FwPlayerCommonLayoutTitleBarBinding;
import com.zendevia.player.common.databinding.FwPlayerCommonNextPreviousVideoBinding;
import com.zendevia.player.common.pip.PipAwareConstraintLayout;
import com.zendevia.player.common.videoPlayer.VideoPlayerView;
import com.zendevia.player.common.widget.adbadge.AdBadgeView;

/** Binding for fw_ads_player__fwai_fragment: the ad page (video, PiP-aware overlay with arrows, title bar, ad badge and CTA button). */
public final class FwAdsPlayerFwaiFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same ConstraintLayout as rootView, because bind passes the root view for both.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final VideoPlayerView videoPlayerView;

  @NonNull
  public final PipAwareConstraintLayout pipAwareContainer;

  /**
   * Binding for the included next/previous layout, built from that include's root view; its inner
   * views are reached through it, as with titleBar.
   */
  @NonNull
  public final FwPlayerCommonNextPreviousVideoBinding previousNextVideoLayout;

  @NonNull
  public final FwPlayerCommonLayoutTitleBarBinding titleBar;

  @NonNull
  public final AdBadgeView adBadge;

  @NonNull
  public final FwCtaButtonView ctaButton;

  /**
   * Private so instances come only from bind, after every view has been found.
   */
  private FwAdsPlayerFwaiFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container, @NonNull VideoPlayerView videoPlayerView, @NonNull PipAwareConstraintLayout pipAwareContainer, @NonNull FwPlayerCommonNextPreviousVideoBinding previousNextVideoLayout, @NonNull FwPlayerCommonLayoutTitleBarBinding titleBar, @NonNull AdBadgeView adBadge, @NonNull FwCtaButtonView ctaButton) {
    this.rootView = rootView;
    this.container = container;
    this.videoPlayerView = videoPlayerView;
    this.pipAwareContainer = pipAwareContainer;
    this.previousNextVideoLayout = previousNextVideoLayout;
    this.titleBar = titleBar;
    this.adBadge = adBadge;
    this.ctaButton = ctaButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater cannot create LayoutParams for the layout's root, so the layout_
   * attributes on that root are ignored until the view is added somewhere.
   */
  @NonNull
  public static FwAdsPlayerFwaiFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwAdsPlayerFwaiFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand. Passing parent still lets the
    // inflater build the root's LayoutParams, and the call returns the layout root rather than the
    // parent, which bind needs.
    View root = inflater.inflate(R.layout.fw_ads_player__fwai_fragment, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches the whole tree under rootView. A view with a matching id but a different
   * class makes its cast throw ClassCastException, and rootView itself must be a ConstraintLayout
   * because of the final cast.
   */
  @NonNull
  public static FwAdsPlayerFwaiFragmentBinding bind(@NonNull View rootView) {
    View videoPlayerViewView = rootView.findViewById(R.id.fwai_video_player_view);
    if (videoPlayerViewView == null) {
      // Only the first missing view is reported; getResourceName turns the numeric id into its
      // package:type/name form for the message.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.fwai_video_player_view));
    }
    VideoPlayerView videoPlayerView = (VideoPlayerView) videoPlayerViewView;
    View pipAwareContainerView = rootView.findViewById(R.id.pip_aware_container);
    if (pipAwareContainerView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pip_aware_container));
    }
    PipAwareConstraintLayout pipAwareContainer = (PipAwareConstraintLayout) pipAwareContainerView;
    View previousNextVideoLayoutView = rootView.findViewById(R.id.previous_next_video_layout);
    if (previousNextVideoLayoutView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.previous_next_video_layout));
    }
    // The include's root view is handed to the nested binding, which resolves the included
    // layout's own views.
    FwPlayerCommonNextPreviousVideoBinding previousNextVideoLayout = FwPlayerCommonNextPreviousVideoBinding.bind(previousNextVideoLayoutView);
    View titleBarView = rootView.findViewById(R.id.title_bar_container);
    if (titleBarView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.title_bar_container));
    }
    FwPlayerCommonLayoutTitleBarBinding titleBar = FwPlayerCommonLayoutTitleBarBinding.bind(titleBarView);
    View adBadgeView = rootView.findViewById(R.id.fwai_ad_badge);
    if (adBadgeView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.fwai_ad_badge));
    }
    AdBadgeView adBadge = (AdBadgeView) adBadgeView;
    View ctaButtonView = rootView.findViewById(R.id.fwai_cta_button);
    if (ctaButtonView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.fwai_cta_button));
    }
    FwCtaButtonView ctaButton = (FwCtaButtonView) ctaButtonView;
    // rootView fills both the root and container parameters.
    return new FwAdsPlayerFwaiFragmentBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView, videoPlayerView, pipAwareContainer, previousNextVideoLayout, titleBar, adBadge, ctaButton);
  }
}
