/*
 * Maps the sheet's state changes onto the owning behavior's listener. Every state is first passed
 * on raw; collapsed, expanded, half-expanded (reported as expanded) and hidden then get their own
 * call, and dragging or settling get only the raw one.
 */
package com.zendevia.shopping.internal.bottomsheet

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class BasicBottomSheetCallback(private val behavior: BasicBottomSheetBehavior<*>) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }

    override fun onStateChanged(bottomSheet: View, state: Int) {
        // The listener is read on each call, so one set or cleared on the behavior later takes
        // effect at once.
        behavior.listener?.onStateChanged(state)
        when (state) {
            BottomSheetBehavior.STATE_COLLAPSED -> behavior.listener?.onCollapsed()
            BottomSheetBehavior.STATE_EXPANDED -> behavior.listener?.onExpanded()
            BottomSheetBehavior.STATE_HALF_EXPANDED -> behavior.listener?.onExpanded()
            BottomSheetBehavior.STATE_HIDDEN -> behavior.listener?.onDismissed()
        }
    }
}
