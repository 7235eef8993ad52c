/*
 * Binds a trailer page's layout: a ConstraintLayout root, also exposed as container, a
 * VideoPlayerView, a PipAwareConstraintLayout and two included blocks bound through their own
 * bindings. bind looks up the four ids in field order and throws NullPointerException naming the
 * first missing one. inflate inflates detached and attaches to the parent only on request.
 */
package com.zendevia.player.pager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.zendevia.player.common.databinding.FwPlayerCommonLayoutTitleBarBinding;
import com.zendevia.player.common.databinding.FwPlayerCommonNextPreviousVideoBinding;
import com.zendevia.player.common.pip.PipAwareConstraintLayout;
import com.zendevia.player.common.videoPlayer.VideoPlayerView;
import com.zendevia.player.pager.R;

/** Binding for fw_player_pager__fragment_trailer: a live stream's trailer page (video, PiP-aware overlay with the previous/next arrows and the title bar). */
public final class FwPlayerPagerFragmentTrailerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same view as the root, with no lookup of its own.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * The field is videoPlayerView, but its view is found under the id trailer_player_view.
   */
  @NonNull
  public final VideoPlayerView videoPlayerView;

  @NonNull
  public final PipAwareConstraintLayout pipAwareContainer;

  /**
   * Holds the binding of the view found under previous_next_video_layout, not the view itself.
   */
  @NonNull
  public final FwPlayerCommonNextPreviousVideoBinding previousNextVideoLayout;

  /**
   * Its view is found under the id title_bar_container.
   */
  @NonNull
  public final FwPlayerCommonLayoutTitleBarBinding titleBar;

  private FwPlayerPagerFragmentTrailerBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container, @NonNull VideoPlayerView videoPlayerView, @NonNull PipAwareConstraintLayout pipAwareContainer, @NonNull FwPlayerCommonNextPreviousVideoBinding previousNextVideoLayout, @NonNull FwPlayerCommonLayoutTitleBarBinding titleBar) {
    this.rootView = rootView;
    this.container = container;
    this.videoPlayerView = videoPlayerView;
    this.pipAwareContainer = pipAwareContainer;
    this.previousNextVideoLayout = previousNextVideoLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwPlayerPagerFragmentTrailerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerPagerFragmentTrailerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout's own root.
    View root = inflater.inflate(R.layout.fw_player_pager__fragment_trailer, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwPlayerPagerFragmentTrailerBinding bind(@NonNull View rootView) {
    // The view under trailer_player_view becomes videoPlayerView after the cast below.
    View videoPlayerViewView = rootView.findViewById(R.id.trailer_player_view);
    if (videoPlayerViewView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.trailer_player_view));
    }
    // A view of another type under this id throws ClassCastException here.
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
    // The found view is handed to the included block's binding rather than cast.
    FwPlayerCommonNextPreviousVideoBinding previousNextVideoLayout = FwPlayerCommonNextPreviousVideoBinding.bind(previousNextVideoLayoutView);
    View titleBarView = rootView.findViewById(R.id.title_bar_container);
    if (titleBarView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.title_bar_container));
    }
    FwPlayerCommonLayoutTitleBarBinding titleBar = FwPlayerCommonLayoutTitleBarBinding.bind(titleBarView);
    // rootView is passed as both root and container, so both fields point at one view. A root that
    // is not a ConstraintLayout throws ClassCastException.
    return new FwPlayerPagerFragmentTrailerBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView, videoPlayerView, pipAwareContainer, previousNextVideoLayout, titleBar);
  }
}
