/*
 * Binds the next/previous video layout: a root ConstraintLayout with two ConstraintLayout
 * containers, four ImageViews (two arrows and two video images) and a Guideline. inflate creates
 * the layout and passes its root to bind. bind resolves all seven children by id in a fixed order
 * and returns a binding only when every one is present. If any is absent, bind throws a
 * NullPointerException carrying the resource name of the first missing id, and later ids are never
 * checked.
 */
package com.zendevia.player.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.common.Resources2;

public final class FwPlayerCommonNextPreviousVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgArrowNextVideo;

  @NonNull
  public final ImageView imgArrowPrevVideo;

  @NonNull
  public final ImageView imgNextVideo;

  @NonNull
  public final ImageView imgPrevVideo;

  /**
   * The guideline is required like the visible children; if its id is absent from the layout, bind
   * fails even though the guideline draws nothing.
   */
  @NonNull
  public final Guideline leftGuideLine;

  @NonNull
  public final ConstraintLayout nextVideoContainer;

  @NonNull
  public final ConstraintLayout prevVideoContainer;

  private FwPlayerCommonNextPreviousVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgArrowNextVideo, @NonNull ImageView imgArrowPrevVideo,
      @NonNull ImageView imgNextVideo, @NonNull ImageView imgPrevVideo,
      @NonNull Guideline leftGuideLine, @NonNull ConstraintLayout nextVideoContainer,
      @NonNull ConstraintLayout prevVideoContainer) {
    this.rootView = rootView;
    this.imgArrowNextVideo = imgArrowNextVideo;
    this.imgArrowPrevVideo = imgArrowPrevVideo;
    this.imgNextVideo = imgNextVideo;
    this.imgPrevVideo = imgPrevVideo;
    this.leftGuideLine = leftGuideLine;
    this.nextVideoContainer = nextVideoContainer;
    this.prevVideoContainer = prevVideoContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwPlayerCommonNextPreviousVideoBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving the caller to place the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerCommonNextPreviousVideoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root's layout attributes resolve against parent, while
    // the returned view stays the layout root that bind expects.
    View root = inflater.inflate(Resources2.layout.fw_player_common__next_previous_video, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwPlayerCommonNextPreviousVideoBinding bind(@NonNull View rootView) {
    // Every required child must be found; otherwise the missing id is reported.
    int id;
    // The lookups run in alphabetical id order, and the first null result breaks out with id still
    // set to that child's id. For example, a layout that holds the four images but lacks
    // left_guide_line ends with id equal to Resources2.id.left_guide_line.
    missingId: {
      id = Resources2.id.img_arrow_next_video;
      ImageView imgArrowNextVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowNextVideo == null) {
        break missingId;
      }

      id = Resources2.id.img_arrow_prev_video;
      ImageView imgArrowPrevVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowPrevVideo == null) {
        break missingId;
      }

      id = Resources2.id.img_next_video;
      ImageView imgNextVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgNextVideo == null) {
        break missingId;
      }

      id = Resources2.id.img_prev_video;
      ImageView imgPrevVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgPrevVideo == null) {
        break missingId;
      }

      id = Resources2.id.left_guide_line;
      Guideline leftGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideLine == null) {
        break missingId;
      }

      id = Resources2.id.next_video_container;
      ConstraintLayout nextVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (nextVideoContainer == null) {
        break missingId;
      }

      id = Resources2.id.prev_video_container;
      ConstraintLayout prevVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (prevVideoContainer == null) {
        break missingId;
      }

      // The root cast happens only after all children are found, so a root of the wrong type fails
      // with ClassCastException instead of the missing-id message.
      return new FwPlayerCommonNextPreviousVideoBinding((ConstraintLayout) rootView,
          imgArrowNextVideo, imgArrowPrevVideo, imgNextVideo, imgPrevVideo, leftGuideLine,
          nextVideoContainer, prevVideoContainer);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
