/*
 * Wraps a single ProductMapper so it can be passed as one dependency.
 */
package com.zendevia.feed.internal.remote.mapper

class ProductMapperHolder(
    val productMapper: ProductMapper,
)
