/*
 * Binds a progress bar and an ExoPlayer PlayerView that are inflated directly into a parent the
 * caller supplies, so the binding's root is that parent and not a view of the layout's own.
 * inflate adds the layout's views to parent and then runs bind on parent. bind looks up both
 * children by id and throws, naming the first one missing.
 */
package com.zendevia.player.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.zendevia.player.common.Resources2;
import com.zendevia.uikit.widget.FwProgressBar;

public final class FwPlayerCommonVideoPlayerViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FwProgressBar progress;

  @NonNull
  public final PlayerView videoPlayerView;

  private FwPlayerCommonVideoPlayerViewBinding(@NonNull View rootView,
      @NonNull FwProgressBar progress, @NonNull PlayerView videoPlayerView) {
    this.rootView = rootView;
    this.progress = progress;
    this.videoPlayerView = videoPlayerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FwPlayerCommonVideoPlayerViewBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // parent is required because the layout's views are added straight into it and it then becomes
    // the binding root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so its return value is parent itself and is not
    // needed.
    inflater.inflate(Resources2.layout.fw_player_common__video_player_view, parent);
    return bind(parent);
  }

  @NonNull
  public static FwPlayerCommonVideoPlayerViewBinding bind(@NonNull View rootView) {
    // Every required child must be found; otherwise the missing id is reported.
    int id;
    missingId: {
      id = Resources2.id.progress;
      FwProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = Resources2.id.video_player_view;
      PlayerView videoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerView == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View type can serve as the root.
      return new FwPlayerCommonVideoPlayerViewBinding(rootView, progress, videoPlayerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
