/*
 * Binds a more-button layout: a root ConstraintLayout holding an ImageView, a LiveBadgeLogoView
 * and four Guidelines named for top, bottom, start and end padding. inflate builds the layout and
 * passes its root to bind. bind resolves all six children by id in a fixed order and returns a
 * binding only when every one exists. The first missing id stops the lookups and is reported by
 * resource name in a NullPointerException.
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
import com.zendevia.uikit.widget.LiveBadgeLogoView;

public final class FwPlayerCommonViewMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All four guideline fields are required children like imgMore; removing any guideline id from
   * the layout makes bind throw.
   */
  @NonNull
  public final Guideline bottomPaddingGuideline;

  @NonNull
  public final Guideline endPaddingGuideline;

  @NonNull
  public final ImageView imgMore;

  @NonNull
  public final LiveBadgeLogoView liveLogoBadge;

  @NonNull
  public final Guideline startPaddingGuideline;

  @NonNull
  public final Guideline topPaddingGuideline;

  private FwPlayerCommonViewMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline bottomPaddingGuideline, @NonNull Guideline endPaddingGuideline,
      @NonNull ImageView imgMore, @NonNull LiveBadgeLogoView liveLogoBadge,
      @NonNull Guideline startPaddingGuideline, @NonNull Guideline topPaddingGuideline) {
    this.rootView = rootView;
    this.bottomPaddingGuideline = bottomPaddingGuideline;
    this.endPaddingGuideline = endPaddingGuideline;
    this.imgMore = imgMore;
    this.liveLogoBadge = liveLogoBadge;
    this.startPaddingGuideline = startPaddingGuideline;
    this.topPaddingGuideline = topPaddingGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwPlayerCommonViewMoreBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and LayoutParams from the root's layout
    // attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerCommonViewMoreBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded; inflating with false returns the layout root that bind
    // expects, while parent still shapes its LayoutParams.
    View root = inflater.inflate(Resources2.layout.fw_player_common__view_more, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwPlayerCommonViewMoreBinding bind(@NonNull View rootView) {
    // Every required child must be found; otherwise the missing id is reported.
    int id;
    // Each lookup stores its id first, so a break leaves id naming the missing child. For example,
    // if both the bottom and end guidelines exist but img_more does not, id is
    // Resources2.id.img_more and the later lookups are skipped.
    missingId: {
      id = Resources2.id.bottom_padding_guideline;
      Guideline bottomPaddingGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomPaddingGuideline == null) {
        break missingId;
      }

      id = Resources2.id.end_padding_guideline;
      Guideline endPaddingGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endPaddingGuideline == null) {
        break missingId;
      }

      id = Resources2.id.img_more;
      ImageView imgMore = ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      id = Resources2.id.live_logo_badge;
      LiveBadgeLogoView liveLogoBadge = ViewBindings.findChildViewById(rootView, id);
      if (liveLogoBadge == null) {
        break missingId;
      }

      id = Resources2.id.start_padding_guideline;
      Guideline startPaddingGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startPaddingGuideline == null) {
        break missingId;
      }

      id = Resources2.id.top_padding_guideline;
      Guideline topPaddingGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topPaddingGuideline == null) {
        break missingId;
      }

      // The root cast comes last, so a wrong root type shows up as ClassCastException only when
      // all six children were found.
      return new FwPlayerCommonViewMoreBinding((ConstraintLayout) rootView, bottomPaddingGuideline,
          endPaddingGuideline, imgMore, liveLogoBadge, startPaddingGuideline, topPaddingGuideline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
