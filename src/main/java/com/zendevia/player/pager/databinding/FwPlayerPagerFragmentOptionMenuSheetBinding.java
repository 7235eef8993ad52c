/*
 * Binds the option menu sheet's layout: a FrameLayout root holding a LinearLayout container, two
 * logo views, a caption, an included options block, a back button and an image. bind looks each
 * one up by id in field order and fails on the first missing one with NullPointerException naming
 * that id's resource. It then casts each view to its declared type, and the included block is
 * bound through its own binding's bind. inflate inflates detached, adds the root to the parent
 * when asked, then binds.
 */
package com.zendevia.player.pager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zendevia.player.pager.R;
import com.zendevia.player.pager.databinding.FwPlayerPagerMoreOptionsContainerBinding;
import com.zendevia.uikit.widget.LiveBadgeLogoView;

/** Binding for fw_player_pager__fragment_option_menu_sheet: logo (plain or with live badge), caption, options card, cancel button and branding. */
public final class FwPlayerPagerFragmentOptionMenuSheetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView imgLogo;

  /**
   * Both logo views must exist in the layout. This binding only holds them and sets no visibility.
   */
  @NonNull
  public final LiveBadgeLogoView imgLogoWithBadge;

  @NonNull
  public final TextView tvCaption;

  /**
   * A nested binding rather than a View. Its views are reached through it, for example
   * moreOptionsContainer.getRoot().
   */
  @NonNull
  public final FwPlayerPagerMoreOptionsContainerBinding moreOptionsContainer;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final ImageView ivPoweredBy;

  /**
   * Private, so instances come only from bind, after every lookup has passed.
   */
  private FwPlayerPagerFragmentOptionMenuSheetBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout container, @NonNull ImageView imgLogo, @NonNull LiveBadgeLogoView imgLogoWithBadge, @NonNull TextView tvCaption, @NonNull FwPlayerPagerMoreOptionsContainerBinding moreOptionsContainer, @NonNull Button btnBack, @NonNull ImageView ivPoweredBy) {
    this.rootView = rootView;
    this.container = container;
    this.imgLogo = imgLogo;
    this.imgLogoWithBadge = imgLogoWithBadge;
    this.tvCaption = tvCaption;
    this.moreOptionsContainer = moreOptionsContainer;
    this.btnBack = btnBack;
    this.ivPoweredBy = ivPoweredBy;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwPlayerPagerFragmentOptionMenuSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerPagerFragmentOptionMenuSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the sheet's own root even when a parent is given.
    View root = inflater.inflate(R.layout.fw_player_pager__fragment_option_menu_sheet, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwPlayerPagerFragmentOptionMenuSheetBinding bind(@NonNull View rootView) {
    // findViewById searches the root and all its descendants, so the first match anywhere under it
    // is taken.
    View containerView = rootView.findViewById(R.id.container);
    if (containerView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.container));
    }
    // An unchecked cast: a view with this id of another type throws ClassCastException here.
    LinearLayout container = (LinearLayout) containerView;
    View imgLogoView = rootView.findViewById(R.id.img_logo);
    if (imgLogoView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.img_logo));
    }
    ImageView imgLogo = (ImageView) imgLogoView;
    View imgLogoWithBadgeView = rootView.findViewById(R.id.img_logo_with_badge);
    if (imgLogoWithBadgeView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.img_logo_with_badge));
    }
    LiveBadgeLogoView imgLogoWithBadge = (LiveBadgeLogoView) imgLogoWithBadgeView;
    View tvCaptionView = rootView.findViewById(R.id.tv_caption);
    if (tvCaptionView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_caption));
    }
    TextView tvCaption = (TextView) tvCaptionView;
    View moreOptionsContainerView = rootView.findViewById(R.id.more_options_container);
    if (moreOptionsContainerView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.more_options_container));
    }
    // The found view is handed to the included block's binding instead of being cast.
    FwPlayerPagerMoreOptionsContainerBinding moreOptionsContainer = FwPlayerPagerMoreOptionsContainerBinding.bind(moreOptionsContainerView);
    View btnBackView = rootView.findViewById(R.id.btn_back);
    if (btnBackView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_back));
    }
    Button btnBack = (Button) btnBackView;
    View ivPoweredByView = rootView.findViewById(R.id.iv_powered_by);
    if (ivPoweredByView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_powered_by));
    }
    ImageView ivPoweredBy = (ImageView) ivPoweredByView;
    // The root must itself be a FrameLayout, or the cast throws ClassCastException.
    return new FwPlayerPagerFragmentOptionMenuSheetBinding((FrameLayout) rootView, container, imgLogo, imgLogoWithBadge, tvCaption, moreOptionsContainer, btnBack, ivPoweredBy);
  }
}
