package com.zendevia.shopping.internal.utils

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Turns a product description's HTML into styled text. Pictures in it are shown as the given
 * placeholder, [width] wide (the text's width) and square.
 */
internal class HtmlParser(private val context: Context) {
    var width: Int = 0

    suspend fun parse(html: String, @DrawableRes defaultDrawable: Int): CharSequence? = withContext(Dispatchers.Default) {
        val size = width
        HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT, { _ ->
            ContextCompat.getDrawable(context, defaultDrawable)?.apply { setBounds(0, 0, size, size) }
        }, null).trimEnd()
    }
}
