package com.zendevia.shopping.internal.productoptions

/** Builds the options adapter with the fragment as the target of value taps. */
internal class ProductOptionsAdapterFactory(
    private val fragment: ProductOptionsFragment,
) : () -> ProductOptionsAdapter {
    override fun invoke() = ProductOptionsAdapter(fragment)
}
