/*
 * Wraps a completed livestream's page, exposing the root, the PiP-aware container and two nested
 * bindings for included layouts. Both inflate overloads end in bind. bind checks the three ids in
 * order, throws a NullPointerException naming the first one absent, and only after all are found
 * casts the container and binds each include through that include's own bind. The nested binds can
 * still fail on their own missing children after these checks have passed.
 */
package com.zendevia.player.pager.livestreamplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.zendevia.player.common.databinding.FwPlayerCommonNextPreviousVideoBinding;
import com.zendevia.player.common.pip.PipAwareConstraintLayout;
import com.zendevia.player.pager.livestreamplayer.R;

/** Binding for fw_livestream_player__fragment_completed: a completed livestream's page (PiP-aware overlay with the previous/next arrows and the title bar). */
public final class FwLivestreamPlayerFragmentCompletedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PipAwareConstraintLayout pipAwareContainer;

  /**
   * Created by binding the view found under previous_next_video_layout, so its views are children
   * of that include.
   */
  @NonNull
  public final FwPlayerCommonNextPreviousVideoBinding previousNextVideoLayout;

  /**
   * Found under title_bar_container rather than an id named after the field, and bound with the
   * title bar binding.
   */
  @NonNull
  public final FwLivestreamPlayerLayoutTitleBarBinding titleBar;

  private FwLivestreamPlayerFragmentCompletedBinding(@NonNull ConstraintLayout rootView, @NonNull PipAwareConstraintLayout pipAwareContainer, @NonNull FwPlayerCommonNextPreviousVideoBinding previousNextVideoLayout, @NonNull FwLivestreamPlayerLayoutTitleBarBinding titleBar) {
    this.rootView = rootView;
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
  public static FwLivestreamPlayerFragmentCompletedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwLivestreamPlayerFragmentCompletedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at inflation. A true attachToParent adds the root by
    // hand and so needs a parent.
    View root = inflater.inflate(R.layout.fw_livestream_player__fragment_completed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwLivestreamPlayerFragmentCompletedBinding bind(@NonNull View rootView) {
    View pipAwareContainerView = rootView.findViewById(R.id.pip_aware_container);
    if (pipAwareContainerView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pip_aware_container));
    }
    View previousNextVideoLayoutView = rootView.findViewById(R.id.previous_next_video_layout);
    if (previousNextVideoLayoutView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.previous_next_video_layout));
    }
    View titleBarView = rootView.findViewById(R.id.title_bar_container);
    if (titleBarView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.title_bar_container));
    }
    // Each cast here throws ClassCastException if a view's type in the layout does not match. The
    // arguments are evaluated left to right, so the arrows include is bound before the title bar.
    return new FwLivestreamPlayerFragmentCompletedBinding((ConstraintLayout) rootView, (PipAwareConstraintLayout) pipAwareContainerView,
        FwPlayerCommonNextPreviousVideoBinding.bind(previousNextVideoLayoutView), FwLivestreamPlayerLayoutTitleBarBinding.bind(titleBarView));
  }
}
