/*
 * Holds typed references to the views of the player activity's layout, found by id once in bind.
 * Both inflate overloads inflate without attaching, add the root to the parent themselves when
 * asked, then bind. bind throws NullPointerException naming the resource of the first required
 * view that is missing. The root FrameLayout doubles as mainContainer.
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
import com.zendevia.player.pager.R;

/** Binding for fw_player_pager__activity_player: the root (mainContainer), the pager fragment's container and the loader. */
public final class FwPlayerPagerActivityPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same FrameLayout as the root, so it needs no id lookup.
   */
  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ProgressBar loader;

  private FwPlayerPagerActivityPlayerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout mainContainer, @NonNull FrameLayout container, @NonNull ProgressBar loader) {
    this.rootView = rootView;
    this.mainContainer = mainContainer;
    this.container = container;
    this.loader = loader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwPlayerPagerActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerPagerActivityPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params while the call
    // still returns the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fw_player_pager__activity_player, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwPlayerPagerActivityPlayerBinding bind(@NonNull View rootView) {
    FrameLayout container = rootView.findViewById(R.id.container);
    if (container == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.container));
    }
    ProgressBar loader = rootView.findViewById(R.id.loader);
    if (loader == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.loader));
    }
    // rootView is passed twice, as root and as mainContainer. A root that is not a FrameLayout
    // throws ClassCastException.
    return new FwPlayerPagerActivityPlayerBinding((FrameLayout) rootView, (FrameLayout) rootView, container, loader);
  }
}
