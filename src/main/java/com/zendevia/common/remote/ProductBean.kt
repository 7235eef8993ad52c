package com.zendevia.common.remote

import com.google.gson.annotations.SerializedName
import com.zendevia.common.product.Product

/**
 * A product of an ad video as VideoAdBean holds it: only its id. The feed reads an ad's products in full as
 * a video's (FeedRepositoryImpl.products) and puts those on the ad.
 */
internal data class ProductBean(
    @SerializedName("id")
    val id: String = "",
) {
    companion object {
        fun convertToLocalModel(productBean: ProductBean): Product = Product(id = productBean.id)
    }
}
