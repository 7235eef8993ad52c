/*
 * Gives typed access to the image pager layout: a FrameLayout root holding a ViewPager2 and a
 * TextView used as the page indicator. inflate creates the tree and defers to bind, which resolves
 * the pager first and the indicator second, failing on the first one it cannot find.
 */
package com.zendevia.shopping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendevia.shopping.R;

/** Binding for the image pager (layout fw_shopping__image_pager_view). */
public final class FwShoppingImagePagerViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager2 rvImagePager;

  @NonNull
  public final TextView tvPageIndicator;

  private FwShoppingImagePagerViewBinding(@NonNull FrameLayout rootView, @NonNull ViewPager2 rvImagePager, @NonNull TextView tvPageIndicator) {
    this.rootView = rootView;
    this.rvImagePager = rvImagePager;
    this.tvPageIndicator = tvPageIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingImagePagerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingImagePagerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fw_shopping__image_pager_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingImagePagerViewBinding bind(@NonNull View rootView) {
    ViewPager2 rvImagePager = rootView.findViewById(R.id.rv_image_pager);
    // A missing view throws a NullPointerException carrying the resource's full name, a string
    // ending in id/rv_image_pager, rather than returning a binding with a null field.
    if (rvImagePager == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rv_image_pager));
    }
    // This lookup runs only after the pager was found, so when both views are absent the error
    // names the pager, not the indicator.
    TextView tvPageIndicator = rootView.findViewById(R.id.tv_page_indicator);
    if (tvPageIndicator == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_page_indicator));
    }
    return new FwShoppingImagePagerViewBinding((FrameLayout) rootView, rvImagePager, tvPageIndicator);
  }
}
