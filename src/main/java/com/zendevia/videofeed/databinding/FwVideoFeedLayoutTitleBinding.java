/*
 * Wraps a layout whose root is itself the text view, so the binding's root and its title field are
 * one and the same view.
 */
package com.zendevia.videofeed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zendevia.videofeed.R;

/** Binding for fw_video_feed__layout_title: a feed cell's title (the layout is the text view itself). */
public final class FwVideoFeedLayoutTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  private FwVideoFeedLayoutTitleBinding(@NonNull TextView rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FwVideoFeedLayoutTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind needs. The
    // parent only lends layout params. Attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fw_video_feed__layout_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwVideoFeedLayoutTitleBinding bind(@NonNull View rootView) {
    // No lookup is done: the root is cast to TextView for both fields, so a root of any other type
    // fails here with a ClassCastException.
    return new FwVideoFeedLayoutTitleBinding((TextView) rootView, (TextView) rootView);
  }
}
