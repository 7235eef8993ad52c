/*
 * Lazy initializer that builds the product adapter from the fragment's image loader, with the
 * fragment as listener.
 */
package com.zendevia.shopping.internal.products

internal class ProductAdapterFactory(
    private val owner: ShoppingProductsFragment
) : Function0<ProductAdapter> {

    override fun invoke(): ProductAdapter {
        // Forces the fragment's lazy image loader when the adapter is first needed.
        val imgLdr = owner.imageLoaderLazy.value

        return ProductAdapter(imgLdr, owner)
    }
}
