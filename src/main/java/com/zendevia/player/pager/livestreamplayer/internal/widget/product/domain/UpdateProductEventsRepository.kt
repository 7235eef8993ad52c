package com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain

import com.zendevia.common.product.Product
import kotlinx.coroutines.flow.Flow

/** The live page's product list as the host updates it. */
internal interface UpdateProductEventsRepository {
    val updateProductsEventsFlow: Flow<List<Product>>
}
