package com.zendevia.uikit.util

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Tells whether the soft keyboard is up: after each layout of the activity's window, the IME insets are read and a
 * change is reported. One observer at a time; [destroy] stops it.
 */
internal class KeyboardUtils {

    private var decorView: View? = null
    private var listener: ViewTreeObserver.OnGlobalLayoutListener? = null

    fun observerKeyboardStateChanges(activity: Activity, onKeyboardVisibilityChanged: (isVisible: Boolean) -> Unit) {
        destroy()
        val view = activity.window.decorView
        var wasVisible = false
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val isVisible = ViewCompat.getRootWindowInsets(view)?.isVisible(WindowInsetsCompat.Type.ime()) == true
            if (isVisible != wasVisible) {
                wasVisible = isVisible
                onKeyboardVisibilityChanged(isVisible)
            }
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        decorView = view
        listener = layoutListener
    }

    fun destroy() {
        listener?.let { decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        listener = null
        decorView = null
    }
}
