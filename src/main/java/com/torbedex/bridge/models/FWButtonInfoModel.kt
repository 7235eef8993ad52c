/*
 * Holds a button's image name and tint color, both nullable strings that default to null.
 */
package com.torbedex.bridge.models

data class FWButtonInfoModel(
    val imageName: String? = null,
    val tintColor: String? = null
)
