package com.zendevia.shopping.view.productcards

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.zendevia.common.product.Product

/**
 * The cards of a video's products over its page, side by side in a row that scrolls; a card shows
 * the product's name and a click on it goes to [init]'s listener. No products, no row.
 */
class ProductCardsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : HorizontalScrollView(context, attrs) {

    private val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }

    init {
        addView(row)
        isVisible = false
    }

    fun init(products: List<Product>, onProductCardClicked: (Product) -> Unit) {
        row.removeAllViews()
        val padding = (CARD_PADDING_DP * resources.displayMetrics.density).toInt()
        products.forEach { product ->
            row.addView(
                TextView(context).apply {
                    text = product.name
                    gravity = Gravity.CENTER_VERTICAL
                    setTextColor(Color.WHITE)
                    setPadding(padding, padding, padding, padding)
                    setOnClickListener { onProductCardClicked(product) }
                }
            )
        }
        isVisible = products.isNotEmpty()
    }

    private companion object {
        const val CARD_PADDING_DP = 8
    }
}
