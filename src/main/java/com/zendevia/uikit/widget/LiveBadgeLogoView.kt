package com.zendevia.uikit.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.zendevia.imageloading.ImageLoader
import com.zendevia.imageloading.ImageLoaderConfig
import com.zendevia.imageloading.ImageViewShape

/** The round channel logo (avatar) shown beside a live badge. */
class LiveBadgeLogoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ImageView(context, attrs) {

    /** Shows [logoUrl] as a round logo through [imageLoader]; without a URL the view stays empty. */
    fun bind(imageLoader: ImageLoader, logoUrl: String?) {
        if (logoUrl.isNullOrEmpty()) {
            setImageDrawable(null)
            return
        }
        imageLoader.load(logoUrl, this, ImageLoaderConfig.Builder().imageViewShape(ImageViewShape.Circular(true)).build())
    }
}
