/*
 * Gives typed access to the colour row on the details page: a ConstraintLayout root holding a
 * divider view and a ProductColorSelectorView. inflate builds the tree and passes its root to
 * bind, which checks the divider before the selector and throws on the first one missing.
 */
package com.zendevia.shopping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.zendevia.shopping.internal.productdetails.colorselector.ProductColorSelectorView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendevia.shopping.R;

/** Binding for the details' colour row (layout fw_shopping__item_product_details_color_selector). */
public final class FwShoppingItemProductDetailsColorSelectorBinding implements ViewBinding {
  /**
   * Unlike the FrameLayout-rooted bindings, the root here is a ConstraintLayout. getRoot returns
   * that narrower type, so callers can use its methods without a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ProductColorSelectorView colorSelector;

  private FwShoppingItemProductDetailsColorSelectorBinding(@NonNull ConstraintLayout rootView, @NonNull View divider, @NonNull ProductColorSelectorView colorSelector) {
    this.rootView = rootView;
    this.divider = divider;
    this.colorSelector = colorSelector;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingItemProductDetailsColorSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingItemProductDetailsColorSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fw_shopping__item_product_details_color_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingItemProductDetailsColorSelectorBinding bind(@NonNull View rootView) {
    View divider = rootView.findViewById(R.id.divider);
    if (divider == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.divider));
    }
    // findViewById's generic result is cast on assignment. If the layout declared a different
    // class under color_selector, this line fails with a ClassCastException instead of reaching
    // the null check.
    ProductColorSelectorView colorSelector = rootView.findViewById(R.id.color_selector);
    if (colorSelector == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.color_selector));
    }
    return new FwShoppingItemProductDetailsColorSelectorBinding((ConstraintLayout) rootView, divider, colorSelector);
  }
}
