package com.zendevia.common.remote

import com.google.gson.annotations.SerializedName
import com.zendevia.common.product.Product

/** A product of an ad video as the feed sends it (no units: an ad's products carry no prices). */
internal data class ProductBean(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("currency")
    val currency: String? = null,
    @SerializedName("hide_price")
    val hidePrice: Boolean? = null,
) {
    companion object {
        fun convertToLocalModel(productBean: ProductBean): Product = Product(
            id = productBean.id,
            name = productBean.name.orEmpty(),
            description = productBean.description.orEmpty(),
            currency = productBean.currency.orEmpty(),
            hidePrice = productBean.hidePrice ?: false,
        )
    }
}
