/*
 * Extends the material bottom-sheet behavior so that a touch-down outside the sheet is reported to
 * the listener. From down until up or cancel, the view above the CoordinatorLayout is asked not to
 * take the gesture. stateCallback turns the sheet's state changes into calls on the same listener.
 */
package com.zendevia.shopping.internal.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class BasicBottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet) : BottomSheetBehavior<V>(context, attrs) {

    var listener: BottomSheetListener? = null
    val stateCallback = BasicBottomSheetCallback(this)
    private var interceptingTouch: Boolean = false

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // The bounds test uses the child's frame in the CoordinatorLayout; a tap outside only
            // notifies and is not consumed here.
            if (!parent.isPointInChildBounds(child, event.x.toInt(), event.y.toInt())) {
                listener?.onTouchOutside()
            }
            interceptingTouch = false
            // The CoordinatorLayout's own parent is asked not to intercept, so an outer scroller
            // cannot take a drag that starts here; this is undone on up or cancel.
            parent.parent.requestDisallowInterceptTouchEvent(true)
        }

        if (event.action == MotionEvent.ACTION_UP ||
            event.action == MotionEvent.ACTION_CANCEL
        ) {
            interceptingTouch = false
            parent.parent.requestDisallowInterceptTouchEvent(false)
        }

        return if (interceptingTouch) {
            true
        } else {
            super.onInterceptTouchEvent(parent, child, event)
        }
    }
}
