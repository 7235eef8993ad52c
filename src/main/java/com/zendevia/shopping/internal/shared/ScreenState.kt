/*
 * Immutable value pairing a sheet mode with an animation flag and title.
 */
package com.zendevia.shopping.internal.shared

internal data class ScreenState(
    val type: ShoppingSheetMode,
    val openWithAnimation: Boolean,
    val title: String?
)
