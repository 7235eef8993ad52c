package com.zendevia.shopping

import android.os.Looper
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.product.BusinessStore
import com.zendevia.common.product.CurrencyCode
import com.zendevia.common.product.Money
import com.zendevia.common.product.Product
import com.zendevia.common.product.ProductUnit
import com.zendevia.common.product.ProductUnitOption
import com.zendevia.common.product.ProductUnitOption.CATEGORY
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.datatracking.PurchaseTracker
import com.zendevia.shopping.internal.ProductAttribute
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.internal.shared.ClosePlayer
import com.zendevia.shopping.internal.shared.ScreenRequest
import com.zendevia.shopping.internal.shared.ShoppingAlternativeModeSelected
import com.zendevia.shopping.internal.shared.ShoppingSheetMode
import com.zendevia.shopping.internal.shared.ShoppingViewModel
import com.zendevia.shopping.internal.toProductPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The shopping sheet's rules: a product's options, the unit they pick, what is tracked, going back. */
@RunWith(RobolectricTestRunner::class)
class ShoppingSheetRulesTest {
    @Test
    fun optionsPickTheUnitTrackedAndBackFromTheOnlyScreenClosesShopping() {
        fun unit(id: String, size: String, colour: String, available: Boolean) = ProductUnit(id,
            price = Money(10.0, CurrencyCode.EUR), url = "https://shop/$id", isAvailable = available,
            options = listOf(ProductUnitOption("Size", size, CATEGORY.OTHER), ProductUnitOption("Colour", colour, CATEGORY.COLOR)))
        val product = Product("p1", internalId = "i1", name = "Shirt", currency = "EUR", businessStore = BusinessStore("b1"),
            attributeNames = listOf("Size", "Colour"),
            units = listOf(unit("s-red", "S", "Red", true), unit("m-red", "M", "Red", false), unit("m-blue", "M", "Blue", true)))
        val sheet = ShoppingViewModel(ShoppingImpl(NoPurchases), FeedResourceInfoProvider(FeedResource.Discovery), "embed-1")
        val posted = mutableListOf<ScreenRequest>()
        CoroutineScope(Dispatchers.Main).launch { sheet.navigationEventsFlow.collect { posted += it } }
        idle()

        // No card listener: the card opens the details, preselecting the first unit's options.
        sheet.onProductCartClick(product)
        idle()
        assertEquals(ShoppingSheetMode.PRODUCT_DETAILS, sheet.screenState.value.type)
        assertEquals(listOf(
            ProductAttribute("Size", setOf("S", "M"), CATEGORY.OTHER, "S"),
            ProductAttribute("Colour", setOf("Red", "Blue"), CATEGORY.COLOR, "Red"),
        ), sheet.shoppingState.value!!.currentUserSelection)

        // Names match whatever their case; the unit is the one whose options all match.
        sheet.onOptionSelected("size", "M")
        val state = sheet.shoppingState.value!!
        assertEquals("m-red", state.findSelectedUnit()!!.id)
        val payload = state.toProductPayload()
        assertEquals(listOf("i1", "Shirt", "m-red", "https://shop/m-red", 10.0, "EUR", "1", "b1"), listOf(payload.productId,
            payload.productName, payload.unitId, payload.unitUrl, payload.unitAmount, payload.currencyCode, payload.quantity, payload.businessStoreId))
        assertEquals(mapOf("size" to "m", "colour" to "red"), payload.variantOptions)

        sheet.onBackPressed()
        idle()
        assertEquals(listOf(ClosePlayer, ShoppingAlternativeModeSelected), posted)
    }

    private object NoPurchases : PurchaseTracker {
        override suspend fun trackPurchase(orderId: String, value: Double?, currencyCode: String?, countryCode: String?,
            additionalInfo: Map<String, String>) = Unit
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
