/*
 * Gives typed access to the description row on the details page, a ConstraintLayout root with a
 * title and a subtitle TextView. inflate builds the tree without attaching it, adds it to the
 * parent only when asked, and hands the root to bind. bind resolves both texts and rejects a
 * layout missing either.
 */
package com.zendevia.shopping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendevia.shopping.R;

/** Binding for the details' description row (layout fw_shopping__item_product_details_description). */
public final class FwShoppingItemProductDetailsDescriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubTitle;

  private FwShoppingItemProductDetailsDescriptionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvSubTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvSubTitle = tvSubTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingItemProductDetailsDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingItemProductDetailsDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fw_shopping__item_product_details_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingItemProductDetailsDescriptionBinding bind(@NonNull View rootView) {
    // The ids tv_title and tv_sub_title also appear in other layouts here, and the lookup is
    // scoped only by the root passed in. A ConstraintLayout root from another layout with both
    // ids, such as the options row, would therefore also bind.
    TextView tvTitle = rootView.findViewById(R.id.tv_title);
    if (tvTitle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_title));
    }
    TextView tvSubTitle = rootView.findViewById(R.id.tv_sub_title);
    if (tvSubTitle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_sub_title));
    }
    // The cast is the only check made on the root itself.
    return new FwShoppingItemProductDetailsDescriptionBinding((ConstraintLayout) rootView, tvTitle, tvSubTitle);
  }
}
