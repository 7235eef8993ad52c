/*
 * Wraps the video pager layout and exposes its root, the ViewPager2 and the ProgressBar as typed
 * fields. Inflating and binding take the same path: inflate builds the view tree and then calls
 * bind. bind fetches both children by id and fails with a NullPointerException naming the first
 * one missing.
 */
package com.zendevia.player.pager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.zendevia.player.pager.R;

/** Binding for fw_player_pager__widget_video_pager: the pages and the loading indicator. */
public final class FwPlayerPagerWidgetVideoPagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ProgressBar progress;

  private FwPlayerPagerWidgetVideoPagerBinding(@NonNull FrameLayout rootView, @NonNull ViewPager2 pager, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.pager = pager;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwPlayerPagerWidgetVideoPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerPagerWidgetVideoPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at inflation. When attachToParent asks for it, the root is added
    // afterward, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fw_player_pager__widget_video_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwPlayerPagerWidgetVideoPagerBinding bind(@NonNull View rootView) {
    // The generic return of findViewById is inferred as ViewPager2 here, so a view of another type
    // with this id fails with ClassCastException rather than with the missing-view error.
    ViewPager2 pager = rootView.findViewById(R.id.pager);
    if (pager == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pager));
    }
    ProgressBar progress = rootView.findViewById(R.id.progress);
    if (progress == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.progress));
    }
    return new FwPlayerPagerWidgetVideoPagerBinding((FrameLayout) rootView, pager, progress);
  }
}
