package com.zendevia.common.product

import java.io.Serializable

/** A product shown with a video. */
data class Product(
    val id: String,
    val internalId: String = id,
    val name: String = "",
    val description: String = "",
    val isAvailable: Boolean = true,
    val units: List<ProductUnit> = emptyList(),
    /** ISO 4217 code of the product's prices. */
    val currency: String = "",
    val businessStore: BusinessStore = BusinessStore(""),
    /** The option names a unit is chosen by (size, colour, ...), in display order. */
    val attributeNames: List<String> = emptyList(),
    val hidePrice: Boolean = false,
    /** Sold out during a livestream (the host disabled it on the channel). */
    val isSoldOut: Boolean = false,
    /** Disabled by the host (a replay's details list it). */
    val isDisabled: Boolean = false,
) : Serializable
