/*
 * Inflates or wraps the more-options layout and hands back typed references to its card and its
 * list. Both inflate overloads end in bind. bind looks each required child up by id, throws a
 * NullPointerException naming the first one absent, and casts the root and the children to the
 * layout's types. The object holds nothing beyond those three views.
 */
package com.zendevia.player.pager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.zendevia.player.pager.R;

/** Binding for fw_player_pager__more_options_container: the options card and its list. */
public final class FwPlayerPagerMoreOptionsContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout menuCard;

  @NonNull
  public final RecyclerView menuRecyclerView;

  private FwPlayerPagerMoreOptionsContainerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout menuCard, @NonNull RecyclerView menuRecyclerView) {
    this.rootView = rootView;
    this.menuCard = menuCard;
    this.menuRecyclerView = menuRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwPlayerPagerMoreOptionsContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerPagerMoreOptionsContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply layout params while the
    // returned view is still the layout's own root. Attaching is then done by hand, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fw_player_pager__more_options_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwPlayerPagerMoreOptionsContainerBinding bind(@NonNull View rootView) {
    // menu_card is checked before menu_recycler_view, so when both are missing the error names
    // menu_card.
    View menuCardView = rootView.findViewById(R.id.menu_card);
    if (menuCardView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.menu_card));
    }
    FrameLayout menuCard = (FrameLayout) menuCardView;
    View menuRecyclerViewView = rootView.findViewById(R.id.menu_recycler_view);
    if (menuRecyclerViewView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.menu_recycler_view));
    }
    RecyclerView menuRecyclerView = (RecyclerView) menuRecyclerViewView;
    // The root cast throws ClassCastException if the given view is not a FrameLayout, and it runs
    // only after both children are found.
    return new FwPlayerPagerMoreOptionsContainerBinding((FrameLayout) rootView, menuCard, menuRecyclerView);
  }
}
