/*
 * Wraps the product list page, a FrameLayout holding one OverscrollRecyclerView, in typed
 * references. inflate builds the tree without attaching it, adds it to the parent only on request,
 * and hands the root to bind, which finds the list or throws.
 */
package com.zendevia.shopping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.zendevia.shopping.view.OverscrollRecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendevia.shopping.R;

/** Binding for the product list page (layout fw_shopping__fragment_products). */
public final class FwShoppingFragmentProductsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final OverscrollRecyclerView rvProducts;

  private FwShoppingFragmentProductsBinding(@NonNull FrameLayout rootView, @NonNull OverscrollRecyclerView rvProducts) {
    this.rootView = rootView;
    this.rvProducts = rvProducts;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingFragmentProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingFragmentProductsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fw_shopping__fragment_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingFragmentProductsBinding bind(@NonNull View rootView) {
    // findViewById searches the root and all of its descendants, so a view with rv_products at any
    // depth below the root passes the check.
    OverscrollRecyclerView rvProducts = rootView.findViewById(R.id.rv_products);
    if (rvProducts == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rv_products));
    }
    // The cast assumes the layout's root is a FrameLayout. A root of any other type given to bind
    // ends in a ClassCastException, after the lookup has already succeeded.
    return new FwShoppingFragmentProductsBinding((FrameLayout) rootView, rvProducts);
  }
}
