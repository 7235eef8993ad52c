/*
 * Binds a layout whose only view is an ImageView, which serves as both the root and imgClose.
 * inflate builds it from the layout and passes the result to bind; bind can also wrap an existing
 * view.
 */
package com.zendevia.player.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendevia.player.common.Resources2;

public final class FwPlayerCommonViewCloseBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView imgClose;

  private FwPlayerCommonViewCloseBinding(@NonNull ImageView rootView,
      @NonNull ImageView imgClose) {
    this.rootView = rootView;
    this.imgClose = imgClose;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static FwPlayerCommonViewCloseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerCommonViewCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the ImageView itself, which bind needs; adding it
    // to parent is done by hand afterwards and needs a non-null parent.
    View root = inflater.inflate(Resources2.layout.fw_player_common__view_close, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwPlayerCommonViewCloseBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is made because the icon is the root; any other view type fails the cast.
    ImageView imgClose = (ImageView) rootView;

    return new FwPlayerCommonViewCloseBinding((ImageView) rootView, imgClose);
  }
}
