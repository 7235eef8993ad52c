/*
 * Every edge effect the list creates reports only the first pull of a drag to the one registered
 * listener, as top or bottom by the direction it was made for, and rearms when the drag is
 * released. With no listener set, pulls still draw the edge glow but report nothing; pulls on the
 * left or right effects are ignored by the direction check.
 */
package com.zendevia.shopping.view

import android.content.Context
import android.util.AttributeSet
import android.widget.EdgeEffect
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical list that reports when the user pulls past its top or bottom edge (the pull on an
 * edge effect), once per pull.
 */
class OverscrollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    interface OverscrollListener {
        fun onBottomOverscroll()
        fun onTopOverscroll()
    }

    /**
     * Read at each report, so setting or removing the listener during a drag affects only later
     * reports.
     */
    private var overscrollListener: OverscrollListener? = null

    init {
        // Set in init, this replaces any layout manager given in XML, keeping the list vertical so
        // its top and bottom edges are the ones pulled.
        layoutManager = LinearLayoutManager(context)
        edgeEffectFactory = object : EdgeEffectFactory() {
            override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect =
                object : EdgeEffect(view.context) {
                    // Each effect has its own flag: one drag calls onPull many times, and this
                    // lets only the first call reach the listener.
                    private var reported = false

                    override fun onPull(deltaDistance: Float, displacement: Float) {
                        super.onPull(deltaDistance, displacement)
                        if (!reported) {
                            reported = true
                            when (direction) {
                                DIRECTION_TOP -> overscrollListener?.onTopOverscroll()
                                DIRECTION_BOTTOM -> overscrollListener?.onBottomOverscroll()
                            }
                        }
                    }

                    // Releasing the drag clears the flag, so the next pull past this edge reports
                    // again.
                    override fun onRelease() {
                        super.onRelease()
                        reported = false
                    }
                }
        }
    }

    fun setOverScrollListener(listener: OverscrollListener) {
        overscrollListener = listener
    }

    fun removeOverScrollListener() {
        overscrollListener = null
    }
}
