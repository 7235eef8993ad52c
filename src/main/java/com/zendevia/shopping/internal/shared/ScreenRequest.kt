package com.zendevia.shopping.internal.shared

/** What the shopping view model asks of the sheet and the page around it. */
internal sealed interface ScreenRequest

/** A full screen (product details, checkout) opened: the player steps aside. */
internal object ClosePlayer : ScreenRequest

/** Back from the first screen: shopping closes. */
internal object ShoppingAlternativeModeSelected : ScreenRequest
