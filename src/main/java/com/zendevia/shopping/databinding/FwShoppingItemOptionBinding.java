/*
 * Gives typed access to a single option value entry, a FrameLayout root wrapping one TextView.
 * inflate creates the view tree and passes its root to bind, which finds the text view and throws
 * a NullPointerException if the layout lacks it.
 */
package com.zendevia.shopping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendevia.shopping.R;

/** Binding for one value on the options page (layout fw_shopping__item_option). */
public final class FwShoppingItemOptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvOption;

  private FwShoppingItemOptionBinding(@NonNull FrameLayout rootView, @NonNull TextView tvOption) {
    this.rootView = rootView;
    this.tvOption = tvOption;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingItemOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingItemOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it supplies the layout params the root will carry, yet the root is
    // attached only if attachToParent is true. A RecyclerView adapter needs the false form, since
    // RecyclerView adds item views itself.
    View root = inflater.inflate(R.layout.fw_shopping__item_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingItemOptionBinding bind(@NonNull View rootView) {
    TextView tvOption = rootView.findViewById(R.id.tv_option);
    if (tvOption == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_option));
    }
    return new FwShoppingItemOptionBinding((FrameLayout) rootView, tvOption);
  }
}
