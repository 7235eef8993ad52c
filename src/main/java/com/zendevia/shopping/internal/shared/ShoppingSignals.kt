package com.zendevia.shopping.internal.shared

/**
 * Signals that travel on the shopping view model's events flow next to the ShoppingEvents:
 * ClearSignal forgets the products already reported as seen, ScheduleImpressionsCheck asks the list
 * to check which products are on screen, EmitSignal tells that the shopping state was updated,
 * Marketing is an overscroll at an edge of a shopping list and PatternShape asks the details to
 * scroll back to their first item.
 */
internal object ClearSignal

internal object ScheduleImpressionsCheck

internal object EmitSignal

internal object Marketing

internal object PatternShape

/** Details opened with an animation from a product card: the player steps aside. */
internal object Schema17Changes : ScreenRequest

/** A product with options and no unit chosen asks for the options page. */
internal object OpenProductOptions : ScreenRequest

/** The sheet's pages, in the order of ShoppingSheetMode. */
internal enum class ShoppingDestination {
    PRODUCTS, PRODUCT_DETAILS, PRODUCT_OPTIONS, CUSTOM_CHECKOUT
}
