/*
 * Gives typed access to the name and price row of the details page: a ConstraintLayout root with
 * the product name text, a fallback link image, and the current and original price texts. inflate
 * builds the tree and defers to bind, which resolves the four children in that order and throws a
 * NullPointerException on the first absent one.
 */
package com.zendevia.shopping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendevia.shopping.R;

/** Binding for the details' name and price row (layout fw_shopping__item_product_title). */
public final class FwShoppingItemProductTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvProductName;

  /**
   * This image is required like the other children. The row must contain it even when it is
   * hidden, because findViewById also finds views that are not visible, and a missing view makes
   * bind fail.
   */
  @NonNull
  public final ImageView ivProductLinkFallback;

  @NonNull
  public final TextView tvPrice;

  /**
   * This is a separate view from tvPrice, so the caller can show, style or hide the two prices
   * independently.
   */
  @NonNull
  public final TextView tvOriginalPrice;

  private FwShoppingItemProductTitleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvProductName, @NonNull ImageView ivProductLinkFallback, @NonNull TextView tvPrice, @NonNull TextView tvOriginalPrice) {
    this.rootView = rootView;
    this.tvProductName = tvProductName;
    this.ivProductLinkFallback = ivProductLinkFallback;
    this.tvPrice = tvPrice;
    this.tvOriginalPrice = tvOriginalPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingItemProductTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingItemProductTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached and added afterwards. So when attachToParent is true, the
    // method still returns the binding of the new child, not the parent.
    View root = inflater.inflate(R.layout.fw_shopping__item_product_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingItemProductTitleBinding bind(@NonNull View rootView) {
    TextView tvProductName = rootView.findViewById(R.id.tv_product_name);
    if (tvProductName == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_product_name));
    }
    ImageView ivProductLinkFallback = rootView.findViewById(R.id.iv_product_link_fallback);
    if (ivProductLinkFallback == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_product_link_fallback));
    }
    TextView tvPrice = rootView.findViewById(R.id.tv_price);
    if (tvPrice == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_price));
    }
    TextView tvOriginalPrice = rootView.findViewById(R.id.tv_original_price);
    if (tvOriginalPrice == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_original_price));
    }
    // Reached only with all four references non-null, matching the NonNull annotations on the
    // fields.
    return new FwShoppingItemProductTitleBinding((ConstraintLayout) rootView, tvProductName, ivProductLinkFallback, tvPrice, tvOriginalPrice);
  }
}
