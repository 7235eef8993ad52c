/*
 * Gives typed access to the image header of the details page: a ConstraintLayout root holding an
 * ImagePagerView and a KeyMomentView. inflate creates the tree and defers to bind, which finds the
 * pager, then the key moment view, and builds the binding only when both exist.
 */
package com.zendevia.shopping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.zendevia.shopping.internal.productdetails.imagepager.ImagePagerView;
import com.zendevia.shopping.view.KeyMomentView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendevia.shopping.R;

/** Binding for the details' image header (layout fw_shopping__item_product_details_header). */
public final class FwShoppingItemProductDetailsHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImagePagerView imagePager;

  /**
   * The product list row uses the same key_moment id. Each binding resolves it under its own root,
   * so each field refers to the view under the root it was bound from.
   */
  @NonNull
  public final KeyMomentView keyMoment;

  private FwShoppingItemProductDetailsHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImagePagerView imagePager, @NonNull KeyMomentView keyMoment) {
    this.rootView = rootView;
    this.imagePager = imagePager;
    this.keyMoment = keyMoment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingItemProductDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingItemProductDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater keeps this method in control of attaching. The root joins the
    // parent only in the branch below, and with a null parent and attachToParent true that branch
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.fw_shopping__item_product_details_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingItemProductDetailsHeaderBinding bind(@NonNull View rootView) {
    ImagePagerView imagePager = rootView.findViewById(R.id.image_pager);
    if (imagePager == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.image_pager));
    }
    KeyMomentView keyMoment = rootView.findViewById(R.id.key_moment);
    if (keyMoment == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.key_moment));
    }
    return new FwShoppingItemProductDetailsHeaderBinding((ConstraintLayout) rootView, imagePager, keyMoment);
  }
}
