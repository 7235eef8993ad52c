/*
 * Binds two TextViews, one for live and one for replay, that are inflated straight into a parent
 * the caller supplies. inflate adds the layout's views to parent and binds on parent, so getRoot()
 * returns that parent. bind looks up both TextViews by id and throws, naming the id, when either
 * is absent.
 */
package com.zendevia.player.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.common.Resources2;

public final class FwPlayerCommonViewLiveBadgeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView fwPlayerCommonLive;

  @NonNull
  public final TextView fwPlayerCommonReplay;

  private FwPlayerCommonViewLiveBadgeBinding(@NonNull View rootView,
      @NonNull TextView fwPlayerCommonLive, @NonNull TextView fwPlayerCommonReplay) {
    this.rootView = rootView;
    this.fwPlayerCommonLive = fwPlayerCommonLive;
    this.fwPlayerCommonReplay = fwPlayerCommonReplay;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FwPlayerCommonViewLiveBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Without parent there is nowhere to add the views and no root to bind, so null is rejected up
    // front.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches into parent, so the views become children of parent, where bind then finds them.
    inflater.inflate(Resources2.layout.fw_player_common__view_live_badge, parent);
    return bind(parent);
  }

  @NonNull
  public static FwPlayerCommonViewLiveBadgeBinding bind(@NonNull View rootView) {
    // Every required child must be found; otherwise the missing id is reported.
    int id;
    // id tracks the current lookup; if live is found but replay is not, the message names
    // fw_player_common__replay.
    missingId: {
      id = Resources2.id.fw_player_common__live;
      TextView fwPlayerCommonLive = ViewBindings.findChildViewById(rootView, id);
      if (fwPlayerCommonLive == null) {
        break missingId;
      }

      id = Resources2.id.fw_player_common__replay;
      TextView fwPlayerCommonReplay = ViewBindings.findChildViewById(rootView, id);
      if (fwPlayerCommonReplay == null) {
        break missingId;
      }

      return new FwPlayerCommonViewLiveBadgeBinding(rootView, fwPlayerCommonLive,
          fwPlayerCommonReplay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
