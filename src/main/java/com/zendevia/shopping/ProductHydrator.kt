/*
 * Defines a two-step product update: hydrate registers edits for one product id, and
 * completeHydration returns the resulting product list. Edits go through ProductBuilder and
 * ProductVariantBuilder. Each wraps an immutable value and, on every call, replaces it with a
 * modified copy, then returns itself so calls can be chained. A builder block must return the
 * builder, and the wrapped value it ends up holding is the edited result.
 */
package com.zendevia.shopping

import com.zendevia.common.product.CurrencyCode
import com.zendevia.common.product.Product
import com.zendevia.common.product.ProductUnit

/**
 * Used to update product info.
 * */
interface ProductHydrator {
    class ProductBuilder(internal var product: Product) {

        fun description(description: String): ProductBuilder {
            product = product.copy(description = description)
            return this
        }

        fun isAvailable(isAvailable: Boolean): ProductBuilder {
            product = product.copy(isAvailable = isAvailable)
            return this
        }

        fun name(name: String): ProductBuilder {
            product = product.copy(name = name)
            return this
        }

        fun variant(
            id: String,
            builderBlock: ProductVariantBuilder.() -> ProductVariantBuilder
        ): ProductBuilder {
            // Only the unit whose id matches is rebuilt; if none matches, the product is left
            // unchanged. The rebuilt unit is removed and then appended, so it moves to the end of
            // the list: units [a, b, c] edited at a become [b, c, a'].
            product
                .units
                .firstOrNull { it.id == id }
                ?.let {
                    val newVariant = ProductVariantBuilder(it)
                        .builderBlock()
                        .productUnit

                    val newUnits = product.units.toMutableList()
                    newUnits.remove(it)
                    newUnits.add(newVariant)

                    product = product.copy(units = newUnits)
                }
            return this
        }
    }

    class ProductVariantBuilder(internal var productUnit: ProductUnit) {
        fun currency(currencyCode: CurrencyCode): ProductVariantBuilder {
            // Keeps the price amount and swaps only its currency; price does the reverse.
            productUnit = productUnit.copy(price = productUnit.price.copy(currency = currencyCode))
            return this
        }

        fun imageUrl(url: String): ProductVariantBuilder {
            // If the unit has no image, image stays null and the given URL is dropped.
            val image = productUnit.image?.copy(url = url)
            productUnit = productUnit.copy(image = image)
            return this
        }

        fun isAvailable(isAvailable: Boolean): ProductVariantBuilder {
            productUnit = productUnit.copy(isAvailable = isAvailable)
            return this
        }

        fun name(name: String): ProductVariantBuilder {
            productUnit = productUnit.copy(name = name)
            return this
        }

        fun price(price: Double): ProductVariantBuilder {
            productUnit = productUnit.copy(price = productUnit.price.copy(amount = price))
            return this
        }

        fun url(url: String): ProductVariantBuilder {
            productUnit = productUnit.copy(url = url)
            return this
        }
    }

    /**
     * Initiates hydration of a Product.
     * @param productId Product to be hydrated.
     * @param builderBlock Allows to configure how the product should be updated.
     * */
    fun hydrate(productId: String, builderBlock: ProductBuilder.() -> ProductBuilder)

    /**
     * Completes the hydration of all products.
     * */
    fun completeHydration(): List<Product>
}
