package com.zendevia.shopping.internal.productdetails

/**
 * Gives an item a string id so it can be matched to other items by that id.
 */
interface Identifiable {
    val id: String
}
