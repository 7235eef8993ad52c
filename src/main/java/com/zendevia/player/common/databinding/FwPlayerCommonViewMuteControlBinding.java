/*
 * Binds the mute control, whose layout is inflated straight into a given parent, so the parent
 * becomes the binding's root. inflate attaches the layout and hands the parent to bind, which
 * looks up the required mute and unmute ImageViews under it and throws, naming the ID, when one is
 * absent.
 */
package com.zendevia.player.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zendevia.player.common.Resources2;

/** View binding of the fw_player_common__view_mute_control layout. */
public final class FwPlayerCommonViewMuteControlBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView mute;

  @NonNull
  public final ImageView unmute;

  private FwPlayerCommonViewMuteControlBinding(@NonNull View rootView, @NonNull ImageView mute, @NonNull ImageView unmute) {
    this.rootView = rootView;
    this.mute = mute;
    this.unmute = unmute;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FwPlayerCommonViewMuteControlBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // No detached form exists here: the layout is always added to a parent, so a null parent is
    // rejected before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(Resources2.layout.fw_player_common__view_mute_control, parent);
    // Binds the parent, not a separate inflated view, because the two-argument inflate attaches
    // the layout to parent and returns parent itself.
    return bind(parent);
  }

  @NonNull
  public static FwPlayerCommonViewMuteControlBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = Resources2.id.mute;
      ImageView mute = ViewBindings.findChildViewById(rootView, id);
      if (mute == null) {
        break missingId;
      }

      id = Resources2.id.unmute;
      ImageView unmute = ViewBindings.findChildViewById(rootView, id);
      if (unmute == null) {
        break missingId;
      }

      return new FwPlayerCommonViewMuteControlBinding(rootView, mute, unmute);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
