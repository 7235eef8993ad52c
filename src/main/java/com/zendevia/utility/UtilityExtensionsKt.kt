@file:JvmName("UtilityExtensionsKt")

package com.zendevia.utility

import android.view.View
import com.zendevia.utility.internal.SingleClickListener

/**
 * Sets a single click listener on a view.
 * @param doClick the work done on click.
 */
fun View.setOnSingleClick(doClick: (View) -> Unit) {
    // Clicks within the listener's interval after any handled click, on any view, are ignored.
    setOnClickListener(object : SingleClickListener() {
        override fun onSingleClick(view: View) {
            doClick(view)
        }
    })
}
