/*
 * Shared serializable contract for every feed item, exposing poster, playback and product fields
 * that can be read without knowing the concrete type.
 */
package com.zendevia.common.feed

import com.zendevia.common.product.Product
import java.io.Serializable

/**
 * Being sealed lets when-expressions over it skip an else branch.
 */
sealed interface FeedElement : Serializable {

    val id: String

    val variant: String

    val shareUrl: String?

    val caption: String

    val isFrameless: Boolean

    val posterId: String

    val posterUrl: String

    val width: Int?

    val height: Int?

    val playbackUrl: String?

    val logo: String?

    val products: List<Product>

    val feedResource: FeedResource?

    companion object {
        const val serialVersionUID = 1L
    }
}
