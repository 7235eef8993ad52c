package com.zendevia.utility.internal

import android.view.View

/**
 * A click listener that ignores all further clicks for a short interval after a click.
 */
internal abstract class SingleClickListener(
  private val intervalMillis: Long = DEFAULT_INTERVAL_MILLIS
) : View.OnClickListener {

  /**
   * The enabled flag is global: one click blocks all SingleClickListeners until ENABLE_AGAIN runs,
   * 700 ms by default.
   */
  companion object {
    private const val DEFAULT_INTERVAL_MILLIS = 700L

    /**
     * Whether clicks are currently handled; shared by all listeners.
     */
    @JvmStatic
    var enabled = true

    private val ENABLE_AGAIN = Runnable { enabled = true }
  }

  final override fun onClick(view: View) {
    if (enabled) {
      // Cleared before the callback runs, so a click during onSingleClick is also ignored.
      enabled = false
      // Re-enabling depends on the view's handler; if the post is not run, clicks stay disabled.
      view.postDelayed(ENABLE_AGAIN, intervalMillis)

      onSingleClick(view)
    }
  }

  abstract fun onSingleClick(view: View)
}
