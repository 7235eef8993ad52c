/*
 * Gives typed access to one option row on the details page: a ConstraintLayout root with top and
 * bottom divider views, title, subtitle and unavailable texts, and a right arrow image. inflate
 * builds the tree and hands its root to bind, which checks the six children in field order and
 * constructs the binding only if none is missing. The binding holds references and nothing else,
 * so showing or hiding the dividers, the unavailable text or the arrow is left to the caller.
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

/** Binding for one option row of the details (layout fw_shopping__item_product_details_options). */
public final class FwShoppingItemProductDetailsOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both divider fields are plain View, so callers can toggle their visibility but get no
   * widget-specific methods.
   */
  @NonNull
  public final View dividerTop;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvUnavailable;

  @NonNull
  public final ImageView ivArrowRight;

  @NonNull
  public final View dividerBottom;

  private FwShoppingItemProductDetailsOptionsBinding(@NonNull ConstraintLayout rootView, @NonNull View dividerTop, @NonNull TextView tvTitle, @NonNull TextView tvSubTitle, @NonNull TextView tvUnavailable, @NonNull ImageView ivArrowRight, @NonNull View dividerBottom) {
    this.rootView = rootView;
    this.dividerTop = dividerTop;
    this.tvTitle = tvTitle;
    this.tvSubTitle = tvSubTitle;
    this.tvUnavailable = tvUnavailable;
    this.ivArrowRight = ivArrowRight;
    this.dividerBottom = dividerBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingItemProductDetailsOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes null and false. With no parent, the root gets no layout params from the
    // inflater until some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingItemProductDetailsOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fw_shopping__item_product_details_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingItemProductDetailsOptionsBinding bind(@NonNull View rootView) {
    // Each failed lookup throws before later ones run. For a layout missing only divider_bottom,
    // five lookups succeed and the sixth throws with a name ending in id/divider_bottom.
    View dividerTop = rootView.findViewById(R.id.divider_top);
    if (dividerTop == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.divider_top));
    }
    TextView tvTitle = rootView.findViewById(R.id.tv_title);
    if (tvTitle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_title));
    }
    TextView tvSubTitle = rootView.findViewById(R.id.tv_sub_title);
    if (tvSubTitle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_sub_title));
    }
    TextView tvUnavailable = rootView.findViewById(R.id.tv_unavailable);
    if (tvUnavailable == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_unavailable));
    }
    ImageView ivArrowRight = rootView.findViewById(R.id.iv_arrow_right);
    if (ivArrowRight == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_arrow_right));
    }
    View dividerBottom = rootView.findViewById(R.id.divider_bottom);
    if (dividerBottom == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.divider_bottom));
    }
    // The checks above are the only validation, so a different ConstraintLayout-rooted layout
    // carrying all six ids would also bind here.
    return new FwShoppingItemProductDetailsOptionsBinding((ConstraintLayout) rootView, dividerTop, tvTitle, tvSubTitle, tvUnavailable, ivArrowRight, dividerBottom);
  }
}
