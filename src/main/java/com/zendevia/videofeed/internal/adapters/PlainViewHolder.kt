/*
 * Bare RecyclerView holder that just wraps a view and binds nothing.
 */
package com.zendevia.videofeed.internal.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class PlainViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Implements no bind functionality.
     */
}
