/*
 * Gives typed access to the shopping bottom sheet: a CoordinatorLayout root holding a LinearLayout
 * sheet container, a back image, a title, a cart image with a count text, a ViewPager2 of pages
 * and a ShoppingCtaButton. inflate builds the tree and hands its root to bind, which looks up the
 * seven children in field order and constructs the binding only when every one is found. The
 * binding stores references only, so its users set up paging, cart counts and button handling.
 */
package com.zendevia.shopping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.zendevia.shopping.view.ShoppingCtaButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendevia.shopping.R;

/** Binding for the shopping sheet (layout fw_shopping__shopping_bottom_sheet). */
public final class FwShoppingShoppingBottomSheetBinding implements ViewBinding {
  /**
   * getRoot returns the CoordinatorLayout type, so callers can use it without casting.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * This view is found anywhere under the root. The binding does not check that the other children
   * sit inside it.
   */
  @NonNull
  public final LinearLayout bottomSheetLayout;

  @NonNull
  public final ImageView ivNavigateBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivShoppingCart;

  /**
   * Kept apart from ivShoppingCart, so the count text can change or be hidden while the cart image
   * stays.
   */
  @NonNull
  public final TextView tvCartCount;

  @NonNull
  public final ViewPager2 bottomSheetPager;

  @NonNull
  public final ShoppingCtaButton btnCta;

  private FwShoppingShoppingBottomSheetBinding(@NonNull CoordinatorLayout rootView, @NonNull LinearLayout bottomSheetLayout, @NonNull ImageView ivNavigateBack, @NonNull TextView tvTitle, @NonNull ImageView ivShoppingCart, @NonNull TextView tvCartCount, @NonNull ViewPager2 bottomSheetPager, @NonNull ShoppingCtaButton btnCta) {
    this.rootView = rootView;
    this.bottomSheetLayout = bottomSheetLayout;
    this.ivNavigateBack = ivNavigateBack;
    this.tvTitle = tvTitle;
    this.ivShoppingCart = ivShoppingCart;
    this.tvCartCount = tvCartCount;
    this.bottomSheetPager = bottomSheetPager;
    this.btnCta = btnCta;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingShoppingBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingShoppingBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to the parent only in the branch below. With attachToParent false, the
    // caller decides when and where the sheet joins the hierarchy.
    View root = inflater.inflate(R.layout.fw_shopping__shopping_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingShoppingBottomSheetBinding bind(@NonNull View rootView) {
    LinearLayout bottomSheetLayout = rootView.findViewById(R.id.bottom_sheet_layout);
    if (bottomSheetLayout == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bottom_sheet_layout));
    }
    ImageView ivNavigateBack = rootView.findViewById(R.id.iv_navigate_back);
    if (ivNavigateBack == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_navigate_back));
    }
    TextView tvTitle = rootView.findViewById(R.id.tv_title);
    if (tvTitle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_title));
    }
    ImageView ivShoppingCart = rootView.findViewById(R.id.iv_shopping_cart);
    if (ivShoppingCart == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_shopping_cart));
    }
    TextView tvCartCount = rootView.findViewById(R.id.tv_cart_count);
    if (tvCartCount == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_cart_count));
    }
    // The pager is looked up after the header views, so a layout missing both the cart count and
    // the pager reports tv_cart_count.
    ViewPager2 bottomSheetPager = rootView.findViewById(R.id.bottom_sheet_pager);
    if (bottomSheetPager == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bottom_sheet_pager));
    }
    ShoppingCtaButton btnCta = rootView.findViewById(R.id.btn_cta);
    if (btnCta == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_cta));
    }
    // All seven lookups must succeed before construction. The cast to CoordinatorLayout then
    // checks the root's type last.
    return new FwShoppingShoppingBottomSheetBinding((CoordinatorLayout) rootView, bottomSheetLayout, ivNavigateBack, tvTitle, ivShoppingCart, tvCartCount, bottomSheetPager, btnCta);
  }
}
