/*
 * Drives the shopping sheet's view models directly, without views, under Robolectric so their
 * main-thread work can be flushed with idle(). The first test follows one product from a card
 * click, through an option choice, to the payload built from the resulting state, and ends with a
 * back press. The second test asks AvailabilityChecker about a ShoppingState built by hand. The
 * third seeds the sheet's state and key moments, then reads the list items that ProductsViewModel
 * derives with a German locale. Each test builds its own ShoppingImpl with NoPurchases, whose
 * trackPurchase does nothing.
 */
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
import com.zendevia.shopping.internal.AvailabilityChecker
import com.zendevia.shopping.internal.log.ShoppingLogWriter
import com.zendevia.shopping.internal.toProductAttributes
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.common.product.ProductImage
import com.zendevia.shopping.internal.products.ProductsViewModel
import com.zendevia.shopping.internal.shared.ShoppingState
import com.zendevia.shopping.view.ProductKeyMoment
import kotlinx.coroutines.flow.update
import java.util.Locale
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
        // Every unit costs 10 EUR and has a Size option followed by a Colour option. Only the id,
        // the two option values and the availability differ, so the unit that gets picked is
        // decided by its options alone.
        fun unit(id: String, size: String, colour: String, available: Boolean) = ProductUnit(id,
            price = Money(10.0, CurrencyCode.EUR), url = "https://shop/$id", isAvailable = available,
            options = listOf(ProductUnitOption("Size", size, CATEGORY.OTHER), ProductUnitOption("Colour", colour, CATEGORY.COLOR)))
        // The three units are S-Red, M-Red (unavailable) and M-Blue, with no S-Blue.
        // attributeNames fixes the order of the attributes asserted below.
        val product = Product("p1", internalId = "i1", name = "Shirt", currency = "EUR", businessStore = BusinessStore("b1"),
            attributeNames = listOf("Size", "Colour"),
            units = listOf(unit("s-red", "S", "Red", true), unit("m-red", "M", "Red", false), unit("m-blue", "M", "Blue", true)))
        val sheet = ShoppingViewModel(ShoppingImpl(NoPurchases), FeedResourceInfoProvider(FeedResource.Discovery), "embed-1")
        val posted = mutableListOf<ScreenRequest>()
        // Dispatchers.Main runs on Robolectric's paused main looper, so this collector starts only
        // at the following idle(). That is before the back press below posts anything.
        CoroutineScope(Dispatchers.Main).launch { sheet.navigationEventsFlow.collect { posted += it } }
        idle()

        // No card listener: the card opens the details, preselecting the first unit's options.
        sheet.onProductCartClick(product)
        idle()
        assertEquals(ShoppingSheetMode.PRODUCT_DETAILS, sheet.screenState.value.type)
        // Each attribute's values are gathered across all units with duplicates merged: M appears
        // twice and Red twice, yet each is listed once. The selected value comes from the first
        // unit, s-red.
        assertEquals(listOf(
            ProductAttribute("Size", setOf("S", "M"), CATEGORY.OTHER, "S"),
            ProductAttribute("Colour", setOf("Red", "Blue"), CATEGORY.COLOR, "Red"),
        ), sheet.shoppingState.value!!.currentUserSelection)

        // Names match whatever their case; the unit is the one whose options all match.
        sheet.onOptionSelected("size", "M")
        val state = sheet.shoppingState.value!!
        // With Size M and Colour still Red, m-red is found even though it is unavailable. The
        // selected unit is decided by matching options, not by availability.
        assertEquals("m-red", state.findSelectedUnit()!!.id)
        val payload = state.toProductPayload()
        // The payload takes its productId from internalId (i1), not from the product id p1. The
        // quantity is the string 1, and the store id comes from the business store.
        assertEquals(listOf("i1", "Shirt", "m-red", "https://shop/m-red", 10.0, "EUR", "1", "b1"), listOf(payload.productId,
            payload.productName, payload.unitId, payload.unitUrl, payload.unitAmount, payload.currencyCode, payload.quantity, payload.businessStoreId))
        // Both option names and values appear lowercased in the variant map.
        assertEquals(mapOf("size" to "m", "colour" to "red"), payload.variantOptions)

        sheet.onBackPressed()
        idle()
        // Back from the details, the only screen shown, posts two events in this order:
        // ClosePlayer, then ShoppingAlternativeModeSelected.
        assertEquals(listOf(ClosePlayer, ShoppingAlternativeModeSelected), posted)
    }

    @Test
    fun anOptionIsOfferedOnlyWhenItsCombinationWithTheOtherChoicesIsAnAvailableUnit() {
        // Availability is nullable here, so one unit can leave it unknown.
        fun unit(id: String, size: String, colour: String, available: Boolean?) = ProductUnit(id,
            price = Money(10.0, CurrencyCode.EUR), isAvailable = available,
            options = listOf(ProductUnitOption("Size", size, CATEGORY.OTHER), ProductUnitOption("Colour", colour, CATEGORY.COLOR)))
        val product = Product("p1", attributeNames = listOf("Size", "Colour"),
            units = listOf(unit("s-red", "S", "Red", true), unit("m-red", "M", "Red", null), unit("m-blue", "M", "Blue", true)))
        // The state is built directly from the products, the product's attributes with S and Red
        // chosen, and the product as current. The remaining arguments are null or false.
        val chosen = ShoppingState(listOf(product), product.toProductAttributes(), product, null, false, null)
        val checker = AvailabilityChecker(ShoppingLogWriter())
        // S and Red are chosen: M-Red's availability is unknown (not offered), S-Blue does not exist.
        assertEquals(listOf(true, false, false), listOf("Size" to "S", "Size" to "M", "Colour" to "Blue")
            .map { (name, value) -> checker.isCombinationAvailable(chosen, name, value) })
        // Setting the first attribute, Size, to M makes M-Blue the matching unit, so Blue is now
        // offered.
        val mChosen = chosen.withAttribute(chosen.currentUserSelection.first(), "M")
        assertEquals(true, checker.isCombinationAvailable(mChosen, "Colour", "Blue"))
    }

    @Test
    fun aVideosProductsBecomeTheListsItemsWithPricesInTheUsersLocaleAndKeyMomentsMarked() {
        // Shoes has one unit priced 1234.5 EUR with an image. Hat has no units and hides its
        // price.
        val shoes = Product("p1", name = "Shoes", units = listOf(ProductUnit("u1", price = Money(1234.5, CurrencyCode.EUR),
            image = ProductImage("i1", "https://img/shoes.jpg"))))
        val hat = Product("p2", name = "Hat", hidePrice = true)
        val shopping = ShoppingImpl(NoPurchases)
        val sheet = ShoppingViewModel(shopping, FeedResourceInfoProvider(FeedResource.Discovery), "embed-1")
        // Prices are formatted with Locale.GERMANY: a dot for thousands, a comma for decimals and
        // a no-break space before the euro sign.
        val list = ProductsViewModel(sheet, object : LocaleProvider { override val locale: Locale = Locale.GERMANY }, shopping)
        var keyMomentPlayed = false
        // As the sheet's show seeds it: the video's products, the first one current.
        sheet.productKeyMoments = listOf(ProductKeyMoment(hat) { keyMomentPlayed = true })
        sheet.shoppingStateHolder.update { ShoppingState(listOf(shoes, hat), emptyList(), shoes, null, false, null) }
        sheet.showProducts(listOf(shoes, hat))
        idle()

        val items = list.productsState.value.productsItems
        // 1234.5 EUR is shown as 1.234,50 followed by a no-break space and €. A hidden price is
        // shown as N/A.
        assertEquals(listOf("Shoes" to "1.234,50\u00a0€", "Hat" to "N/A"), items.map { it.productName to it.productPrice })
        // The icon is the unit's image URL. Hat has no unit, so it has no icon.
        assertEquals(listOf("https://img/shoes.jpg", null), items.map { it.iconUrl })
        assertEquals(listOf(false, true), items.map { it.hidePrice })
        assertEquals(listOf(false, true), items.map { it.hasKeyMoment })
        assertEquals(R.color.fw_shopping__white_text_selector, items.first().textColor)
        // Clicking the marked item runs the key moment's callback, and the sheet stays on the
        // product list.
        items.last().onKeyMomentClicked!!()
        assertEquals(true, keyMomentPlayed)
        assertEquals(ShoppingSheetMode.PRODUCTS, sheet.screenState.value.type)
    }

    /**
     * A tracker that discards purchases, shared by all three tests.
     */
    private object NoPurchases : PurchaseTracker {
        override suspend fun trackPurchase(orderId: String, value: Double?, currencyCode: String?, countryCode: String?,
            additionalInfo: Map<String, String>) = Unit
    }

    /**
     * Runs every task queued on Robolectric's paused main looper, including coroutines sent to
     * Dispatchers.Main and the flow updates they make.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
