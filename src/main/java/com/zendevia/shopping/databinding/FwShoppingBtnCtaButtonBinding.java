/*
 * A view binding for the CTA button layout. inflate turns the layout resource into views and hands
 * the root to bind. bind looks up the button, the dim overlay and the progress loader by id, and
 * throws as soon as one is missing. The binding exposes them as final fields and returns the
 * RelativeLayout root from getRoot.
 */
package com.zendevia.shopping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import com.zendevia.uikit.widget.FwProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendevia.shopping.R;

/** Binding for the sheet's CTA button (layout fw_shopping__btn_cta_button). */
public final class FwShoppingBtnCtaButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final View dimOverlay;

  @NonNull
  public final FwProgressBar loader;

  private FwShoppingBtnCtaButtonBinding(@NonNull RelativeLayout rootView, @NonNull Button button, @NonNull View dimOverlay, @NonNull FwProgressBar loader) {
    this.rootView = rootView;
    this.button = button;
    this.dimOverlay = dimOverlay;
    this.loader = loader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingBtnCtaButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingBtnCtaButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the view itself afterwards. That way bind
    // receives the inflated root, not the parent that LayoutInflater returns when attaching.
    View root = inflater.inflate(R.layout.fw_shopping__btn_cta_button, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true. The one-argument inflate passes null
      // with false, so it never reaches this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingBtnCtaButtonBinding bind(@NonNull View rootView) {
    Button button = rootView.findViewById(R.id.button);
    if (button == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.button));
    }
    View dimOverlay = rootView.findViewById(R.id.dim_overlay);
    if (dimOverlay == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.dim_overlay));
    }
    FwProgressBar loader = rootView.findViewById(R.id.loader);
    if (loader == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.loader));
    }
    // The cast requires the layout's root to be a RelativeLayout; any other root type throws
    // ClassCastException.
    return new FwShoppingBtnCtaButtonBinding((RelativeLayout) rootView, button, dimOverlay, loader);
  }
}
