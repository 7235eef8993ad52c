/*
 * Builds or wraps the enter-livestream view and exposes its tap-to-enter label as a typed field.
 * Inflation passes through bind, which searches the root's descendants for the label. A labeled
 * block lets a failed lookup break out to one shared error path that names the id being tried.
 */
package com.zendevia.player.pager.livestreamplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.pager.livestreamplayer.R;

/** Binding for the enter button over a livestream (fw_livestream_player__enter_livestream). */
public final class FwLivestreamPlayerEnterLivestreamBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tapToEnter;

  private FwLivestreamPlayerEnterLivestreamBinding(@NonNull FrameLayout rootView, @NonNull TextView tapToEnter) {
    this.rootView = rootView;
    this.tapToEnter = tapToEnter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwLivestreamPlayerEnterLivestreamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Only the three-argument inflate exists here. Attaching is done after inflation, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fw_livestream_player__enter_livestream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwLivestreamPlayerEnterLivestreamBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tapToEnter;
      // findChildViewById skips the root itself, so the label must be a descendant rather than the
      // root view.
      TextView tapToEnter = ViewBindings.findChildViewById(rootView, id);
      if (tapToEnter == null) {
        break missingId;
      }
      return new FwLivestreamPlayerEnterLivestreamBinding((FrameLayout) rootView, tapToEnter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
