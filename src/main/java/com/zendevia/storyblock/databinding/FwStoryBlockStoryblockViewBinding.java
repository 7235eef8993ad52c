/*
 * The story block layout is inflated into a parent, then its three required views are looked up by
 * id. If any of them is absent, the lookup fails with the layout's resource name. Whatever
 * attachToParent says, inflate binds the parent itself, and the parent becomes the binding's root.
 */
package com.zendevia.storyblock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.storyblock.R;

/**
 * Binding for the story block's merge layout: its views (pager container, loader, PiP cover) become
 * children of the parent, which is the binding's root.
 */
public final class FwStoryBlockStoryblockViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final View pipCover;

  /**
   * Only bind creates an instance, and only after all three views are found, so the public fields
   * are never null.
   */
  private FwStoryBlockStoryblockViewBinding(@NonNull View rootView, @NonNull FrameLayout container,
      @NonNull ProgressBar loader, @NonNull View pipCover) {
    this.rootView = rootView;
    this.container = container;
    this.loader = loader;
    this.pipCover = pipCover;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** A merge layout inflates only into a parent it is attached to. */
  @NonNull
  public static FwStoryBlockStoryblockViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent fails here, before inflation, because bind needs a view whose children it can
    // search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.fw_story_block__storyblock_view, parent, attachToParent);
    // The parent is bound, not the value inflate returns, so the lookups search the parent's
    // children for the layout's views.
    return bind(parent);
  }

  @NonNull
  public static FwStoryBlockStoryblockViewBinding bind(@NonNull View rootView) {
    FrameLayout container = ViewBindings.findChildViewById(rootView, R.id.container);
    ProgressBar loader = ViewBindings.findChildViewById(rootView, R.id.loader);
    View pipCover = ViewBindings.findChildViewById(rootView, R.id.pip_cover);
    // One missing view fails the whole bind, so no partly bound object is returned.
    if (container == null || loader == null || pipCover == null) {
      throw new NullPointerException("Missing required view in " + rootView.getResources()
          .getResourceName(R.layout.fw_story_block__storyblock_view));
    }
    return new FwStoryBlockStoryblockViewBinding(rootView, container, loader, pipCover);
  }
}
