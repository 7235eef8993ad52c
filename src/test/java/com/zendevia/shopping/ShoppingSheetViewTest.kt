/*
 * Builds the real shopping overlay inside a FragmentActivity and checks what the user sees and
 * what reaches the app through the shared ShoppingImpl. open() binds a DI scope and prepares the
 * overlay with a video that holds the products, then opens the list. page() and row() read and tap
 * the RecyclerView rows of the sheet's pages, which they find by fragment tag. Expected prices go
 * through formatPrice with the same German locale, so no test depends on the exact price format.
 * Each action is followed by idle(), because the views update asynchronously.
 */
package com.zendevia.shopping

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.common.di.EMBED_INSTANCE_ID_QUALIFIER
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.feed.Video
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.common.product.CurrencyCode
import com.zendevia.common.product.Money
import com.zendevia.common.product.Product
import com.zendevia.common.product.ProductImage
import com.zendevia.common.product.ProductUnit
import com.zendevia.common.product.ProductUnitOption
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.datatracking.PurchaseTracker
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.internal.formatPrice
import com.zendevia.shopping.view.ShoppingOverlay
import com.zendevia.analyticsevents.VideoInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.Locale

/**
 * The shopping sheet on a video page (its scope with the video's shopping bindings): the list,
 * the details with their options, and the CTA button.
 */
@RunWith(RobolectricTestRunner::class)
// Tall enough for the details' rows under their picture (55% of the screen).
@Config(qualifiers = "w400dp-h1000dp")
class ShoppingSheetViewTest {
    /**
     * Each test gets a fresh activity, because JUnit creates a new instance of the class for every
     * test.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    /**
     * Kept as a field so the tests can set listeners and the CTA status on the same object the
     * overlay's scope provides.
     */
    private val shopping = ShoppingImpl(object : PurchaseTracker {
        override suspend fun trackPurchase(orderId: String, value: Double?, currencyCode: String?, countryCode: String?,
            additionalInfo: Map<String, String>) = Unit
    })

    /**
     * A null size gives a unit with no options at all, for products that have no attributes.
     */
    private fun unit(id: String, size: String?, price: Double) = ProductUnit(id, price = Money(price, CurrencyCode.EUR),
        url = "https://shop/$id", isAvailable = true, options = listOfNotNull(size?.let { ProductUnitOption("Size", it, ProductUnitOption.CATEGORY.OTHER) }))

    /**
     * Shirt's two sizes cost 10 and 12 EUR, so the price on screen shows which unit is chosen.
     */
    private val shirt = Product("p1", name = "Shirt", currency = "EUR", attributeNames = listOf("Size"),
        units = listOf(unit("s", "S", 10.0), unit("m", "M", 12.0)))
    private val hat = Product("p2", name = "Hat", currency = "EUR", units = listOf(unit("h", null, 5.0)))
    private val scarf = Product("p3", name = "Scarf", currency = "EUR", units = listOf(unit("c", null, 7.0)))

    /** Opens the sheet the way the video page does: its scope, the video's products, the list. */
    private fun open(products: List<Product>): ShoppingOverlay {
        val video = object : ScopeComponent {
            // The first module binds the activity as Context, the shared ShoppingImpl, Discovery
            // feed info, the embed id under EMBED_INSTANCE_ID_QUALIFIER and a German locale.
            // shoppingFeatureScopedModule is added after it in the same scope.
            override val scope: DiScope = scope {
                module {
                    singleProvide(Context::class.java, "") { activity }
                    singleProvide(ShoppingImpl::class.java, "") { shopping }
                    singleProvide(FeedResourceInfoProvider::class.java, "") { FeedResourceInfoProvider(FeedResource.Discovery) }
                    singleProvide(String::class.java, EMBED_INSTANCE_ID_QUALIFIER) { "embed-1" }
                    singleProvide(LocaleProvider::class.java, "") { object : LocaleProvider { override val locale: Locale = Locale.GERMANY } }
                }
                module(shoppingFeatureScopedModule)
            }
        }
        video.bindDi()
        val overlay = ShoppingOverlay(activity)
        activity.setContentView(overlay)
        overlay.setParentScopeId(video.scope.scopeId)
        // The video carries id v1, which the cart click reports later, and the same products as
        // the list. Its other arguments are empty or null.
        overlay.prepare(
            Video("v1", "", FeedResource.Discovery, null, "A video", false, "", "", null, null, null, null,
                products, null, 30.0, null, "", emptyList(), emptyList(), emptyList(), null),
            products, emptyList(), activity.lifecycle, activity.supportFragmentManager,
        )
        // With several products the list opens on page 0. With a single product the details show
        // on page 1, as the second test checks.
        overlay.openProductList()
        idle()
        return overlay
    }

    /** The rows of the sheet page on display, as text. */
    private fun page(position: Int): List<String> {
        // Pages are found by the fragment tag f plus their position. Position 0 holds the product
        // list, 1 the details, and any higher position the option values.
        val list = activity.supportFragmentManager.findFragmentByTag("f$position")!!.requireView()
            .findViewById<RecyclerView>(when (position) {
                0 -> com.zendevia.shopping.R.id.rv_products
                1 -> com.zendevia.shopping.R.id.rv_product_details
                else -> com.zendevia.shopping.R.id.rv_options
            })!!
        // Only rows currently laid out as children are read, which is why the screen is made tall.
        // Each row becomes its visible, non-blank texts joined with spaces, for example Shirt
        // followed by its price.
        return (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString(" ") }
    }

    /**
     * Depth-first: a TextView gives its text only when it is shown and not blank, a group gives
     * its children's texts in order, and any other view gives nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() && view.isShown })
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun row(position: Int, text: String) {
        // Unlike page(), this takes the RecyclerView as the fragment view's first child. It taps
        // the first row whose text contains the given string; if no row matches, first throws
        // NoSuchElementException.
        val list = activity.supportFragmentManager.findFragmentByTag("f$position")!!.requireView() as android.view.ViewGroup
        val recycler = (list.getChildAt(0) as RecyclerView)
        (0 until recycler.childCount).map { recycler.getChildAt(it) }.first { texts(it).any { t -> t.contains(text) } }.let {
            it.performClick()
        }
        idle()
    }

    /**
     * Formats the amount with the German locale, so the expected strings match the price text on
     * screen.
     */
    private fun euros(amount: Double) = formatPrice(Money(amount, CurrencyCode.EUR), Locale.GERMANY, "")

    @Test
    fun theListShowsTheVideosProductsAndChoosingAnOptionShowsItsUnitsPrice() {
        open(listOf(shirt, hat, scarf))
        // The products appear in list order, each with its first unit's price.
        assertEquals(listOf("Shirt ${euros(10.0)}", "Hat ${euros(5.0)}", "Scarf ${euros(7.0)}"), page(0))

        // A product tapped: its details, with the first unit's options chosen.
        row(0, "Shirt")
        val details = page(1)
        // The details show the name with the first unit's price of 10 EUR, and a Size row with S
        // chosen.
        assertTrue(details.toString(), details.any { it.contains("Shirt") && it.contains(euros(10.0)) })
        assertTrue(details.toString(), details.any { it.startsWith("Size S") })

        // The size row opens its values; M picks the M unit and the details show its price.
        row(1, "Size")
        assertEquals(listOf("S", "M"), page(2))
        row(2, "M")
        // After M is picked, the details show the M unit's price of 12 EUR.
        assertTrue(page(1).toString(), page(1).any { it.contains("Shirt") && it.contains(euros(12.0)) })
    }

    @Test
    fun oneProductOpensItsDetailsAndTheCtaShowsItsStatusAndReachesTheApp() {
        val overlay = open(listOf(hat))
        assertTrue(page(1).toString(), page(1).any { it.contains("Hat") })
        val clicks = mutableListOf<String>()
        shopping.setOnCtaButtonClicked(object : Shopping.OnCtaButtonClickListener {
            override fun onCtaButtonClick(productId: String, unitId: String, productWebUrl: String, videoInfo: VideoInfo) {
                clicks += "$productId/$unitId/$productWebUrl"
            }
        })
        val button = overlay.findViewById<TextView>(com.zendevia.shopping.R.id.button)!!
        val loader = overlay.findViewById<View>(com.zendevia.shopping.R.id.loader)!!
        assertEquals("Add to cart", button.text.toString())
        button.performClick()
        idle()
        assertEquals(listOf("p2/h/https://shop/h"), clicks)

        // Loading shows the loader and disables the button. Success hides the loader and enables
        // the button again.
        shopping.setCtaButtonStatus(Shopping.CtaButtonStatus.Loading)
        idle()
        assertEquals(listOf(true, false), listOf(loader.isShown, button.isEnabled))
        shopping.setCtaButtonStatus(Shopping.CtaButtonStatus.Success)
        idle()
        assertEquals(listOf(false, true), listOf(loader.visibility == View.VISIBLE, button.isEnabled))

        // The cart icon shows for a callback cart, with the count, and its clicks reach the app.
        val cart = overlay.findViewById<View>(com.zendevia.shopping.R.id.iv_shopping_cart)!!
        // The cart icon is hidden until the cart behaviour is changed.
        assertEquals(false, cart.isShown)
        // After the switch to Callback, the count set on shopping appears as the icon's text once
        // idle() has run.
        shopping.setShoppingCartBehaviour(Shopping.CartBehaviour.Callback)
        shopping.numberOfItemsInCart = 2
        shopping.setOnCartClickListener(object : Shopping.OnCartClickListener {
            override fun onCartClick(videoInfo: VideoInfo) {
                clicks += "cart ${videoInfo.id}"
            }
        })
        idle()
        assertEquals("2", overlay.findViewById<TextView>(com.zendevia.shopping.R.id.tv_cart_count)!!.text.toString())
        cart.performClick()
        idle()
        // The cart listener receives the video's info, so the id is v1 from the prepared video.
        assertEquals("cart v1", clicks.last())

        // The app's dismiss closes the sheet.
        var dismissed = false
        overlay.setOnDismissListener { dismissed = true }
        // Calling dismiss() on the shared shopping object reaches the overlay's dismiss listener.
        shopping.dismiss()
        idle()
        assertTrue(dismissed)
    }

    /** Lets the main thread run, and the lists' background diffing finish. */
    @Test
    fun aColourSwatchPicksTheUnitOfThatColour() {
        // Each unit has an image and a single Colour option, so the details show colour swatches.
        fun unit(id: String, colour: String, price: Double) = ProductUnit(id, price = Money(price, CurrencyCode.EUR),
            url = "https://shop/$id", isAvailable = true, image = ProductImage("image-$id", ""),
            options = listOf(ProductUnitOption("Colour", colour, ProductUnitOption.CATEGORY.COLOR)))
        open(listOf(Product("p4", name = "Jacket", currency = "EUR", attributeNames = listOf("Colour"),
            units = listOf(unit("r", "Red", 20.0), unit("b", "Blue", 25.0)))))
        // The first unit, Red at 20 EUR, is chosen when the details open.
        assertTrue(page(1).toString(), page(1).any { it.contains("Jacket") && it.contains(euros(20.0)) })
        assertTrue(page(1).toString(), page(1).any { it.contains("Red") })

        // Swatches follow unit order, so child 1 is Blue. Tapping it selects Blue and the 25 EUR
        // unit.
        activity.findViewById<RecyclerView>(com.zendevia.shopping.R.id.rv_color_images)!!.getChildAt(1).performClick()
        idle()
        assertTrue(page(1).toString(), page(1).any { it.contains("Blue") })
        assertTrue(page(1).toString(), page(1).any { it.contains("Jacket") && it.contains(euros(25.0)) })
    }

    @Test
    fun aColourSwatchWithoutAPictureStillPicksItsUnit() {
        // image is nullable here, so Blue has no picture while Red has one.
        fun unit(id: String, colour: String, price: Double, image: ProductImage?) = ProductUnit(id, price = Money(price, CurrencyCode.EUR),
            url = "https://shop/$id", isAvailable = true, image = image,
            options = listOf(ProductUnitOption("Colour", colour, ProductUnitOption.CATEGORY.COLOR)))
        open(listOf(Product("p5", name = "Coat", currency = "EUR", attributeNames = listOf("Colour"),
            units = listOf(unit("r", "Red", 30.0, ProductImage("image-r", "")), unit("b", "Blue", 35.0, null)))))

        // Child 1 is tapped as before: Blue's swatch is present and clickable without an image,
        // and it picks the 35 EUR unit.
        activity.findViewById<RecyclerView>(com.zendevia.shopping.R.id.rv_color_images)!!.getChildAt(1).performClick()
        idle()
        assertTrue(page(1).toString(), page(1).any { it.contains("Coat") && it.contains(euros(35.0)) })
    }

    /**
     * Ten rounds that each advance the main looper by 100 ms and then sleep 20 ms. The looper step
     * runs posted and delayed main-thread work; the real sleep gives work on other threads time to
     * post its results back.
     */
    private fun idle() = repeat(10) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
}
