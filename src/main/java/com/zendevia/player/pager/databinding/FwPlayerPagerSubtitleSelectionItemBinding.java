/*
 * Gives typed access to a subtitle row's root and its title text, either by inflating the row's
 * layout or by binding a row view that already exists. Both inflate overloads end in bind. bind
 * finds the title by id, throws a NullPointerException naming the id when it is absent, and casts
 * the root to FrameLayout.
 */
package com.zendevia.player.pager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zendevia.player.pager.R;

/** Binding for fw_player_pager__subtitle_selection_item: a subtitle choice row. */
public final class FwPlayerPagerSubtitleSelectionItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvSubtitleSelectionTitle;

  private FwPlayerPagerSubtitleSelectionItemBinding(@NonNull FrameLayout rootView, @NonNull TextView tvSubtitleSelectionTitle) {
    this.rootView = rootView;
    this.tvSubtitleSelectionTitle = tvSubtitleSelectionTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwPlayerPagerSubtitleSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerPagerSubtitleSelectionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false still gives the row the parent's layout params. The
    // add is done by hand afterward, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fw_player_pager__subtitle_selection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwPlayerPagerSubtitleSelectionItemBinding bind(@NonNull View rootView) {
    View tvSubtitleSelectionTitleView = rootView.findViewById(R.id.tv_subtitle_selection_title);
    if (tvSubtitleSelectionTitleView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_subtitle_selection_title));
    }
    TextView tvSubtitleSelectionTitle = (TextView) tvSubtitleSelectionTitleView;
    // A root that is not a FrameLayout fails here with ClassCastException, after the title check
    // has passed.
    return new FwPlayerPagerSubtitleSelectionItemBinding((FrameLayout) rootView, tvSubtitleSelectionTitle);
  }
}
