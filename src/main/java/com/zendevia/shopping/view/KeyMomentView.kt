package com.zendevia.shopping.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The "key moment" chip on a product: a tap plays the video from where the product shows. */
class KeyMomentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    init {
        text = "Key moment"
    }

    /** Dark mode: white text on a translucent dark chip; light mode the reverse. */
    fun init(isDarkMode: Boolean) {
        setTextColor(if (isDarkMode) Color.WHITE else Color.BLACK)
        setBackgroundColor(if (isDarkMode) 0x66000000 else 0x66FFFFFF)
    }
}
