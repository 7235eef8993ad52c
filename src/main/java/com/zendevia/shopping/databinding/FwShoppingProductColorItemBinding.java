/*
 * Gives typed access to one colour swatch: a FrameLayout root holding the colour image and a
 * nested FrameLayout that marks the colour as unavailable. inflate creates the tree and passes its
 * root to bind, which finds the image, then the frame, and throws if either is missing.
 */
package com.zendevia.shopping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendevia.shopping.R;

/** Binding for one colour swatch (layout fw_shopping__product_color_item). */
public final class FwShoppingProductColorItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivProductColor;

  /**
   * Typed as FrameLayout rather than View, so callers can add or remove children of the
   * unavailable marker directly.
   */
  @NonNull
  public final FrameLayout frameColorUnavailable;

  private FwShoppingProductColorItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivProductColor, @NonNull FrameLayout frameColorUnavailable) {
    this.rootView = rootView;
    this.ivProductColor = ivProductColor;
    this.frameColorUnavailable = frameColorUnavailable;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingProductColorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingProductColorItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fw_shopping__product_color_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingProductColorItemBinding bind(@NonNull View rootView) {
    ImageView ivProductColor = rootView.findViewById(R.id.iv_product_color);
    if (ivProductColor == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_product_color));
    }
    // findViewById also checks the root's own id. If the root itself carried
    // frame_color_unavailable, the root would be returned here.
    FrameLayout frameColorUnavailable = rootView.findViewById(R.id.frame_color_unavailable);
    if (frameColorUnavailable == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.frame_color_unavailable));
    }
    // The cast comes after the lookups, so a wrong root type is reported only once both children
    // have been found.
    return new FwShoppingProductColorItemBinding((FrameLayout) rootView, ivProductColor, frameColorUnavailable);
  }
}
