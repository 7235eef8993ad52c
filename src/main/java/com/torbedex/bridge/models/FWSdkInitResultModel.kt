/*
 * Result of SDK init: a success flag and an optional reason, both null by default.
 */
package com.torbedex.bridge.models

data class FWSdkInitResultModel(
    val success: Boolean? = null,
    val reason: String? = null
)
