/*
 * Holds action button styling; every field is nullable and defaults to null, so an empty
 * constructor call is valid.
 */
package com.torbedex.bridge.models

data class FWActionButtonModel(
    val backgroundColor: String? = null,
    val textColor: String? = null,
    val dividingLineColor: String? = null,
    val shape: FWShape? = null
)
