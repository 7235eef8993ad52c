/*
 * Holds ad request settings, with VAST attributes as a nested name/value class; every field is
 * nullable and defaults to null.
 */
package com.torbedex.bridge.models

data class FWAdConfigurationModel(
    val vastAttributes: List<FWVastAttributeModel>? = null,
    val requiresAds: Boolean? = null,
    val adsFetchTimeout: Int? = null
) {
    data class FWVastAttributeModel(
        val name: String? = null,
        val value: String? = null
    )
}
