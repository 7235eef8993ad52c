/*
 * Gives typed access to one product list row: a FrameLayout root with the product image, title and
 * subtitle texts, a KeyMomentView, a sold-out overlay view and its TextView. inflate builds the
 * tree and defers to bind, which resolves the six children in a fixed order and constructs the
 * binding only when all are present. Callers then reach each child through its final field without
 * further lookups.
 */
package com.zendevia.shopping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.zendevia.shopping.view.KeyMomentView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendevia.shopping.R;

/** Binding for one row of the product list (layout fw_shopping__item_product). */
public final class FwShoppingItemProductBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivProductIcon;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final KeyMomentView keyMoment;

  /**
   * Typed as plain View, so only View methods such as visibility and background are reachable
   * through it without a cast.
   */
  @NonNull
  public final View soldOutOverlay;

  @NonNull
  public final TextView tvSoldOut;

  private FwShoppingItemProductBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivProductIcon, @NonNull TextView tvTitle, @NonNull TextView tvSubTitle, @NonNull KeyMomentView keyMoment, @NonNull View soldOutOverlay, @NonNull TextView tvSoldOut) {
    this.rootView = rootView;
    this.ivProductIcon = ivProductIcon;
    this.tvTitle = tvTitle;
    this.tvSubTitle = tvSubTitle;
    this.keyMoment = keyMoment;
    this.soldOutOverlay = soldOutOverlay;
    this.tvSoldOut = tvSoldOut;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingItemProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingItemProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but attaching later lets the root keep the layout params built from that
    // parent before anything adds it.
    View root = inflater.inflate(R.layout.fw_shopping__item_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingItemProductBinding bind(@NonNull View rootView) {
    // Lookups run in field order and stop at the first missing view. A layout lacking both
    // tv_title and tv_sold_out reports tv_title, and no binding is constructed.
    ImageView ivProductIcon = rootView.findViewById(R.id.iv_product_icon);
    if (ivProductIcon == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_product_icon));
    }
    TextView tvTitle = rootView.findViewById(R.id.tv_title);
    if (tvTitle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_title));
    }
    TextView tvSubTitle = rootView.findViewById(R.id.tv_sub_title);
    if (tvSubTitle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_sub_title));
    }
    // Like the other children, the key moment view only needs to exist somewhere under the root.
    // findViewById does not check that it is a direct child.
    KeyMomentView keyMoment = rootView.findViewById(R.id.key_moment);
    if (keyMoment == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.key_moment));
    }
    View soldOutOverlay = rootView.findViewById(R.id.sold_out_overlay);
    if (soldOutOverlay == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.sold_out_overlay));
    }
    TextView tvSoldOut = rootView.findViewById(R.id.tv_sold_out);
    if (tvSoldOut == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_sold_out));
    }
    // This line is reached only after all six checks pass, so every public field is non-null. The
    // cast still assumes a FrameLayout root.
    return new FwShoppingItemProductBinding((FrameLayout) rootView, ivProductIcon, tvTitle, tvSubTitle, keyMoment, soldOutOverlay, tvSoldOut);
  }
}
