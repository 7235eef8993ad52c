/*
 * Wraps a layout whose single view is a ShapeableImageView, which serves as both the binding root
 * and ivProductIcon. Callers either call inflate, which builds the layout and hands the new view
 * to bind, or pass an already inflated view straight to bind.
 */
package com.zendevia.player.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendevia.player.common.Resources2;
import com.google.android.material.imageview.ShapeableImageView;

public final class FwPlayerCommonHighlightedProductBinding implements ViewBinding {
  @NonNull
  private final ShapeableImageView rootView;

  @NonNull
  public final ShapeableImageView ivProductIcon;

  private FwPlayerCommonHighlightedProductBinding(@NonNull ShapeableImageView rootView,
      @NonNull ShapeableImageView ivProductIcon) {
    this.rootView = rootView;
    this.ivProductIcon = ivProductIcon;
  }

  @Override
  @NonNull
  public ShapeableImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static FwPlayerCommonHighlightedProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerCommonHighlightedProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded, so inflate returns the layout's own root rather than
    // parent, while parent still supplies the LayoutParams.
    View root = inflater.inflate(Resources2.layout.fw_player_common__highlighted_product, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwPlayerCommonHighlightedProductBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root and the icon are the same view, so a root of any other type fails here with
    // ClassCastException.
    ShapeableImageView ivProductIcon = (ShapeableImageView) rootView;

    return new FwPlayerCommonHighlightedProductBinding((ShapeableImageView) rootView, ivProductIcon);
  }
}
