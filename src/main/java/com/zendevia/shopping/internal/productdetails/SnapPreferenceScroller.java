/*
 * Smooth scroller that applies one snap preference to both axes; for example, passing
 * LinearSmoothScroller.SNAP_TO_START scrolls until the target's start aligns with the parent's
 * start, horizontally and vertically.
 */
package com.zendevia.shopping.internal.productdetails;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class SnapPreferenceScroller extends LinearSmoothScroller {

    public final int snapPreference;

    public SnapPreferenceScroller(int snapPreference, Context context) {
        super(context);
        this.snapPreference = snapPreference;
    }

    @Override
    public int getHorizontalSnapPreference() {
        return snapPreference;
    }

    @Override
    public int getVerticalSnapPreference() {
        return snapPreference;
    }
}
