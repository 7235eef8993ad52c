/*
 * Binds the pager fragment's layout: a FrameLayout root with one required PlayerPagerView. inflate
 * inflates detached, attaches to the parent if asked, then binds. bind throws NullPointerException
 * naming the resource when the pager view is missing.
 */
package com.zendevia.player.pager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zendevia.player.pager.PlayerPagerView;
import com.zendevia.player.pager.R;

/** Binding for fw_player_pager__fragment_player_pager: the pager view. */
public final class FwPlayerPagerFragmentPlayerPagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PlayerPagerView playerPagerView;

  private FwPlayerPagerFragmentPlayerPagerBinding(@NonNull FrameLayout rootView, @NonNull PlayerPagerView playerPagerView) {
    this.rootView = rootView;
    this.playerPagerView = playerPagerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwPlayerPagerFragmentPlayerPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerPagerFragmentPlayerPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout's root, not the parent.
    View root = inflater.inflate(R.layout.fw_player_pager__fragment_player_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwPlayerPagerFragmentPlayerPagerBinding bind(@NonNull View rootView) {
    // The generic findViewById casts to PlayerPagerView at this assignment, so a view of another
    // type under this id throws ClassCastException here.
    PlayerPagerView playerPagerView = rootView.findViewById(R.id.player_pager_view);
    if (playerPagerView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.player_pager_view));
    }
    // Any root type other than FrameLayout throws ClassCastException.
    return new FwPlayerPagerFragmentPlayerPagerBinding((FrameLayout) rootView, playerPagerView);
  }
}
