/*
 * Multi-host settings: an app id plus lists of layout slots keyed by an integer.
 */
package com.zendevia.livestream

data class MultihostLivestreamSettings(
    val appId: String,
    val layouts: Map<Int, List<MultihostLivestreamLayout>>
)
