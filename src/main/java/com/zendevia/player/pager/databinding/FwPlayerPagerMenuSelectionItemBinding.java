/*
 * Binds one menu row's layout: a LinearLayout root holding a title TextView, a result
 * AppCompatTextView and an arrow AppCompatImageView. bind finds each by id in that order, throws
 * NullPointerException naming the first missing one's resource, and casts each view to its field's
 * type. inflate inflates detached, adds the root to the parent on request, then binds.
 */
package com.zendevia.player.pager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import com.zendevia.player.pager.R;

/** Binding for fw_player_pager__menu_selection_item: a main-menu row (title, result, arrow). */
public final class FwPlayerPagerMenuSelectionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvOptionMenuSelectionTitle;

  /**
   * The result is typed AppCompatTextView while the title is a plain TextView, so the layout's
   * view under this id must be an AppCompatTextView or the cast in bind fails.
   */
  @NonNull
  public final AppCompatTextView tvOptionMenuSelectionResult;

  @NonNull
  public final AppCompatImageView ivArrowRight;

  /**
   * Private, so a row binding exists only once bind has found all three views.
   */
  private FwPlayerPagerMenuSelectionItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvOptionMenuSelectionTitle, @NonNull AppCompatTextView tvOptionMenuSelectionResult, @NonNull AppCompatImageView ivArrowRight) {
    this.rootView = rootView;
    this.tvOptionMenuSelectionTitle = tvOptionMenuSelectionTitle;
    this.tvOptionMenuSelectionResult = tvOptionMenuSelectionResult;
    this.ivArrowRight = ivArrowRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwPlayerPagerMenuSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes produce no layout params at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerPagerMenuSelectionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the row itself, not the parent.
    View root = inflater.inflate(R.layout.fw_player_pager__menu_selection_item, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwPlayerPagerMenuSelectionItemBinding bind(@NonNull View rootView) {
    View tvOptionMenuSelectionTitleView = rootView.findViewById(R.id.tv_option_menu_selection_title);
    if (tvOptionMenuSelectionTitleView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_option_menu_selection_title));
    }
    TextView tvOptionMenuSelectionTitle = (TextView) tvOptionMenuSelectionTitleView;
    View tvOptionMenuSelectionResultView = rootView.findViewById(R.id.tv_option_menu_selection_result);
    if (tvOptionMenuSelectionResultView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_option_menu_selection_result));
    }
    // An unchecked cast: a plain TextView under this id throws ClassCastException here.
    AppCompatTextView tvOptionMenuSelectionResult = (AppCompatTextView) tvOptionMenuSelectionResultView;
    View ivArrowRightView = rootView.findViewById(R.id.iv_arrow_right);
    if (ivArrowRightView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_arrow_right));
    }
    AppCompatImageView ivArrowRight = (AppCompatImageView) ivArrowRightView;
    // A root of any type other than LinearLayout throws ClassCastException.
    return new FwPlayerPagerMenuSelectionItemBinding((LinearLayout) rootView, tvOptionMenuSelectionTitle, tvOptionMenuSelectionResult, ivArrowRight);
  }
}
