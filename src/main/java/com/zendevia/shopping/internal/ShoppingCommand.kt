package com.zendevia.shopping.internal

/** What the host asks of the shown shopping UI: open the cart (ErrorNotifier) or close (ScreenRequest). */
internal sealed interface ShoppingCommand {
    object ErrorNotifier : ShoppingCommand
    object ScreenRequest : ShoppingCommand
}
