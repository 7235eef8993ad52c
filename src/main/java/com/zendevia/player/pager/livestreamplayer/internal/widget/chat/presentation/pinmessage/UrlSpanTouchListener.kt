/*
 * Handles link touches on a TextView. On press or release, it maps the touch point to a character
 * offset in the layout and looks up URLSpans at that offset in the held spannable. A press on a
 * link selects its text as a highlight, a release on a link opens it, and a touch elsewhere clears
 * the selection. It returns true only when a link was hit, so other touches reach the view's
 * normal handling.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.pinmessage

import android.annotation.SuppressLint
import android.text.Selection
import android.text.Spannable
import android.text.style.URLSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * Makes the URL spans of [spannable] clickable and highlights them while pressed.
 */
internal class UrlSpanTouchListener(
    private val spannable: Spannable
) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        var urlHandled = false
        val action = event.action

        // A view that is not a TextView has no layout to map into, so the touch is left unhandled.
        val widget = view as? TextView ?: return false

        // MOVE and CANCEL events skip this block and return false, which leaves any selection as
        // it was.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            val touchX = event.x.toInt()
            val touchY = event.y.toInt()

            // Padding is removed and scroll is added to reach layout coordinates. For example,
            // touch x 50 with 10 left padding and scrollX 5 gives 45.
            val widgetX = touchX - widget.totalPaddingLeft
            val widgetY = touchY - widget.totalPaddingTop

            val scrollX = widgetX + widget.scrollX
            val scrollY = widgetY + widget.scrollY

            val layout = widget.layout
            val lineNumber = layout.getLineForVertical(scrollY)
            val characterPosition = layout.getOffsetForHorizontal(lineNumber, scrollX.toFloat())

            val urlSpans = spannable.getSpans(
                characterPosition,
                characterPosition,
                URLSpan::class.java
            )

            if (urlSpans.isNotEmpty()) {
                urlHandled = true
                when (action) {
                    MotionEvent.ACTION_UP -> {
                        // When several spans overlap at the offset, only the first one is used.
                        urlSpans[0].onClick(view)
                    }

                    MotionEvent.ACTION_DOWN -> {
                        Selection.setSelection(
                            spannable,
                            spannable.getSpanStart(urlSpans[0]),
                            spannable.getSpanEnd(urlSpans[0])
                        )
                    }
                }
            } else {
                Selection.removeSelection(spannable)
            }
        }

        return urlHandled
    }
}
