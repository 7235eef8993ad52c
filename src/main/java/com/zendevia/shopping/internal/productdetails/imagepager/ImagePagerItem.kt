package com.zendevia.shopping.internal.productdetails.imagepager

/** One picture of the image pager. */
internal data class ImagePagerItem(val url: String)
