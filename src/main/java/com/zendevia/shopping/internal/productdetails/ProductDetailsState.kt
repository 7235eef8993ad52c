/*
 * Wraps the row list that the items collector emits for each shopping state.
 */
package com.zendevia.shopping.internal.productdetails

internal data class ProductDetailsState(val items: List<Identifiable>)
