/*
 * Checks ProductHydratorImpl on two products. Hydrating p1 renames it and updates its s variant's
 * price, currency and image URL, while the unknown xl variant and the unknown product p9 change
 * nothing. completeHydration returns the list with hydrated items moved to the end.
 */
package com.zendevia.shopping

import com.zendevia.common.product.CurrencyCode
import com.zendevia.common.product.Money
import com.zendevia.common.product.Product
import com.zendevia.common.product.ProductImage
import com.zendevia.common.product.ProductUnit
import com.zendevia.shopping.internal.ProductHydratorImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The host's product updates: what a hydration changes, and the order it leaves. */
@RunWith(RobolectricTestRunner::class)
class ProductHydratorRulesTest {
    @Test
    fun hydratedProductsAndVariantsMoveLastAndUnknownIdsChangeNothing() {
        val shirt = Product("p1", name = "Shirt", units = listOf(
            ProductUnit("s", price = Money(10.0, CurrencyCode.EUR), image = ProductImage("i", "old")),
            ProductUnit("m", price = Money(10.0, CurrencyCode.EUR)),
        ))
        val given = listOf(shirt, Product("p2"))
        val hydrator: ProductHydrator = ProductHydratorImpl(given)

        hydrator.hydrate("p1") {
            name("Blue shirt").variant("s") { price(12.5).currency(CurrencyCode.USD).imageUrl("new") }.variant("xl") { name("none") }
        }
        hydrator.hydrate("p9") { name("nothing") }
        val products = hydrator.completeHydration()

        // p1 was hydrated, so it moves behind p2; inside p1, the changed unit s likewise moves
        // behind m.
        assertEquals(listOf("p2", "p1"), products.map { it.id })
        val hydrated = products.last()
        assertEquals("Blue shirt", hydrated.name)
        assertEquals(listOf("m", "s"), hydrated.units.map { it.id })
        // The image keeps its id i and takes the new URL, and no xl unit is added.
        assertEquals(ProductUnit("s", price = Money(12.5, CurrencyCode.USD), image = ProductImage("i", "new")), hydrated.units.last())
        // A unit without an image keeps none.
        val plain = ProductHydrator.ProductVariantBuilder(shirt.units[1]).imageUrl("x").productUnit
        assertEquals(null, plain.image)
        // The caller's list is left as it was.
        assertEquals(listOf(shirt, Product("p2")), given)
    }
}
