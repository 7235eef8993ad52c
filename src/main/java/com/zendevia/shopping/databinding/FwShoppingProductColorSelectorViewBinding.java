/*
 * Gives typed access to the colour selector: a LinearLayout root with a label text, a value text
 * and a RecyclerView of colour images. inflate builds the tree without attaching it, adds it to
 * the parent only on request, and passes the root to bind. bind finds the label, the value and the
 * list in that order and throws on the first missing one.
 */
package com.zendevia.shopping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendevia.shopping.R;

/** Binding for the colour selector (layout fw_shopping__product_color_selector_view). */
public final class FwShoppingProductColorSelectorViewBinding implements ViewBinding {
  /**
   * The root is a LinearLayout, so getRoot returns that type and bind casts to it. A layout rooted
   * in another container would fail the cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvColorLabel;

  @NonNull
  public final TextView tvColorValue;

  /**
   * Only the RecyclerView reference is held. This binding sets neither its adapter nor its layout
   * manager, so whoever uses it must supply them.
   */
  @NonNull
  public final RecyclerView rvColorImages;

  private FwShoppingProductColorSelectorViewBinding(@NonNull LinearLayout rootView, @NonNull TextView tvColorLabel, @NonNull TextView tvColorValue, @NonNull RecyclerView rvColorImages) {
    this.rootView = rootView;
    this.tvColorLabel = tvColorLabel;
    this.tvColorValue = tvColorValue;
    this.rvColorImages = rvColorImages;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingProductColorSelectorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingProductColorSelectorViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fw_shopping__product_color_selector_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingProductColorSelectorViewBinding bind(@NonNull View rootView) {
    TextView tvColorLabel = rootView.findViewById(R.id.tv_color_label);
    if (tvColorLabel == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_color_label));
    }
    // The label and the value are separate views, so a missing value view fails binding even when
    // the label is present.
    TextView tvColorValue = rootView.findViewById(R.id.tv_color_value);
    if (tvColorValue == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_color_value));
    }
    RecyclerView rvColorImages = rootView.findViewById(R.id.rv_color_images);
    if (rvColorImages == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rv_color_images));
    }
    return new FwShoppingProductColorSelectorViewBinding((LinearLayout) rootView, tvColorLabel, tvColorValue, rvColorImages);
  }
}
