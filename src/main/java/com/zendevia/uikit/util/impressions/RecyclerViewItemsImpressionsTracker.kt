package com.zendevia.uikit.util.impressions

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView

/**
 * Finds the list items that are at least [visibilityPercentageThreshold] percent on screen and
 * reports their adapter positions once they stayed so for [impressionDurationMillis]. A check runs
 * when scheduled (and, if asked, when the list becomes visible); each check reports the positions
 * seen in it.
 */
class RecyclerViewItemsImpressionsTracker(
    private val visibilityPercentageThreshold: Int,
    private val impressionDurationMillis: Long,
) {
    private val handler = Handler(Looper.getMainLooper())
    private var recyclerView: RecyclerView? = null
    private var callback: ((Set<Int>) -> Unit)? = null
    private val check = Runnable { runCheck() }

    fun initWithOutSchedule(
        recyclerView: RecyclerView,
        scheduleImmediateImpressionCheckOnVisible: Boolean = false,
        shouldResetViewsHashCodesOnPageSwipe: Boolean = false,
        impressionsCallback: (Set<Int>) -> Unit,
    ) {
        this.recyclerView = recyclerView
        this.callback = impressionsCallback
        if (scheduleImmediateImpressionCheckOnVisible) {
            recyclerView.viewTreeObserver.addOnGlobalLayoutListener { if (recyclerView.isShown) scheduleImpressionsCheckNoRepeat() }
        }
    }

    /** Schedules one check after the impression duration, replacing a pending one. */
    fun scheduleImpressionsCheckNoRepeat() {
        handler.removeCallbacks(check)
        handler.postDelayed(check, impressionDurationMillis)
    }

    fun cancelImpressionsCheck() {
        handler.removeCallbacks(check)
    }

    fun destroy() {
        handler.removeCallbacks(check)
        recyclerView = null
        callback = null
    }

    private fun runCheck() {
        val list = recyclerView ?: return
        if (!list.isShown) return
        val visible = mutableSetOf<Int>()
        val rect = Rect()
        for (i in 0 until list.childCount) {
            val child = list.getChildAt(i)
            val height = child.height
            if (height <= 0 || !child.getLocalVisibleRect(rect)) continue
            if (rect.height() * 100 >= height * visibilityPercentageThreshold) {
                val position = list.getChildAdapterPosition(child)
                if (position != RecyclerView.NO_POSITION) visible += position
            }
        }
        if (visible.isNotEmpty()) callback?.invoke(visible)
    }
}
