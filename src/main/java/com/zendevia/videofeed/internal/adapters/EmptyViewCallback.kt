/*
 * No-op view callback: a default handler that ignores every call.
 */
package com.zendevia.videofeed.internal.adapters

import android.view.View

internal object EmptyViewCallback : ((View, Int) -> Unit) {
    override fun invoke(p1: View, p2: Int) {
    }
}
