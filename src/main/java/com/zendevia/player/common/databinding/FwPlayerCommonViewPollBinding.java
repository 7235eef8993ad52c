/*
 * Binds the poll layout: a FrameLayout root with a LinearLayout container, a prompt TextView and a
 * RecyclerView for the options. inflate builds the view detached, attaches it only when
 * attachToParent is true, and passes it to bind, which looks up the three views in that order and
 * stops at the first that is absent.
 */
package com.zendevia.player.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.common.Resources2;

/** Binding for the poll widget (fw_player_common__view_poll): the prompt and the options list. */
public final class FwPlayerCommonViewPollBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView prompt;

  @NonNull
  public final RecyclerView optionsRecyclerView;

  private FwPlayerCommonViewPollBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout container, @NonNull TextView prompt, @NonNull RecyclerView optionsRecyclerView) {
    this.rootView = rootView;
    this.container = container;
    this.prompt = prompt;
    this.optionsRecyclerView = optionsRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwPlayerCommonViewPollBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params here; a null parent works only when attachToParent is
    // false, since the attach step calls parent.addView.
    View root = inflater.inflate(Resources2.layout.fw_player_common__view_poll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwPlayerCommonViewPollBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every failed lookup one exit: break leaves id holding the ID just
    // tried. For example, if container and prompt are found but optionsRecyclerView is not, the
    // message names optionsRecyclerView.
    missingId: {
      id = Resources2.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = Resources2.id.prompt;
      TextView prompt = ViewBindings.findChildViewById(rootView, id);
      if (prompt == null) {
        break missingId;
      }
      id = Resources2.id.optionsRecyclerView;
      RecyclerView optionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (optionsRecyclerView == null) {
        break missingId;
      }
      return new FwPlayerCommonViewPollBinding((FrameLayout) rootView, container, prompt, optionsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
