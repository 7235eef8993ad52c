/*
 * Binds a layout made of a single TextView, which serves as both the root and adBadge. The view
 * comes either from inflate, which builds the layout and hands its root to bind, or from an
 * existing view passed to bind.
 */
package com.zendevia.player.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendevia.player.common.Resources2;

public final class FwPlayerCommonViewAdBadgeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView adBadge;

  private FwPlayerCommonViewAdBadgeBinding(@NonNull TextView rootView,
      @NonNull TextView adBadge) {
    this.rootView = rootView;
    this.adBadge = adBadge;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FwPlayerCommonViewAdBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerCommonViewAdBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step so the returned view is the TextView itself and not
    // parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(Resources2.layout.fw_player_common__view_ad_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwPlayerCommonViewAdBadgeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Root and badge are one view, so a root that is not a TextView throws ClassCastException.
    TextView adBadge = (TextView) rootView;

    return new FwPlayerCommonViewAdBadgeBinding((TextView) rootView, adBadge);
  }
}
