/*
 * Wraps the product details page, a FrameLayout root around one OverscrollRecyclerView, in typed
 * references. Both inflate overloads end in bind, which can also take a root that was inflated
 * elsewhere. bind looks the recycler view up once, and from then on the object only returns the
 * stored references.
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

/** Binding for the product details page (layout fw_shopping__fragment_product_details). */
public final class FwShoppingFragmentProductDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final OverscrollRecyclerView rvProductDetails;

  private FwShoppingFragmentProductDetailsBinding(@NonNull FrameLayout rootView, @NonNull OverscrollRecyclerView rvProductDetails) {
    this.rootView = rootView;
    this.rvProductDetails = rvProductDetails;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingFragmentProductDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater cannot build layout params for the root, so the root's
    // declared width and height are not applied until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingFragmentProductDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. The root is added by hand below, so attachToParent
    // true with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.fw_shopping__fragment_product_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingFragmentProductDetailsBinding bind(@NonNull View rootView) {
    OverscrollRecyclerView rvProductDetails = rootView.findViewById(R.id.rv_product_details);
    if (rvProductDetails == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rv_product_details));
    }
    return new FwShoppingFragmentProductDetailsBinding((FrameLayout) rootView, rvProductDetails);
  }
}
