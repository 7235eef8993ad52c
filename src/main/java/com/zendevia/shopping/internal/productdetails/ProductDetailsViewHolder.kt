/*
 * Common base for the product details row holders; the adapter binds each row through bind().
 */
package com.zendevia.shopping.internal.productdetails

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

internal abstract class ProductDetailsViewHolder(view: ConstraintLayout) : RecyclerView.ViewHolder(view) {
    abstract fun bind(item: Identifiable)
}
