/*
 * A view binding for the options page. inflate creates the layout and passes its root to bind.
 * bind finds the OverscrollRecyclerView rv_options, throws NullPointerException naming the
 * resource if it is absent, and keeps it alongside the FrameLayout root.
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

/** Binding for the options page (layout fw_shopping__fragment_options). */
public final class FwShoppingFragmentOptionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final OverscrollRecyclerView rvOptions;

  private FwShoppingFragmentOptionsBinding(@NonNull FrameLayout rootView, @NonNull OverscrollRecyclerView rvOptions) {
    this.rootView = rootView;
    this.rvOptions = rvOptions;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingFragmentOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingFragmentOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and adding afterwards keeps root as the layout's own view, which
    // bind then casts to FrameLayout.
    View root = inflater.inflate(R.layout.fw_shopping__fragment_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingFragmentOptionsBinding bind(@NonNull View rootView) {
    OverscrollRecyclerView rvOptions = rootView.findViewById(R.id.rv_options);
    if (rvOptions == null) {
      // getResourceName turns the numeric id into its package:type/entry name, so the message says
      // which view is missing.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rv_options));
    }
    return new FwShoppingFragmentOptionsBinding((FrameLayout) rootView, rvOptions);
  }
}
