package com.zendevia.shopping

import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.common.product.Product
import com.zendevia.error.shopping.ShoppingError

/**
 * Commerce interface.
 * */
interface Shopping {

    /**
     * Provide this factory if you need embedded cart behaviour.
     * */
    fun setEmbeddedCartFactory(factory: EmbeddedCartFactory)

    /** Dismisses the current shopping UI.
     * */
    fun dismiss()

    /** Set listener to get notifications for various shopping errors.
     * */
    fun setOnShoppingErrorListener(listener: OnShoppingErrorListener?)

    /**
     * To capture link click action.
     * */
    fun setOnProductLinkClickListener(listener: OnProductLinkClickListener?)

    /** Get notified when product CTA button is clicked.
     * */
    fun setOnCtaButtonClicked(listener: OnCtaButtonClickListener?)

    /**
    * Adds ability to give status update to cta button.
    * */
    fun setCtaButtonStatus(status: CtaButtonStatus)

    /**
     * Number of items in shopping cart.
     * */
    var numberOfItemsInCart: Int

    /* Sets how the shopping cart behaves.
    * For embedded cart you must provide checkout implementation with [EmbeddedCartFactory] to [setEmbeddedCartFactory]
    * */
    fun setShoppingCartBehaviour(behaviour: CartBehaviour)

    /**
     * Tracks a purchase, so revenue can be tracked.
     * */
    fun trackPurchase(
        orderId: String,
        value: Double? = null,
        currencyCode: String? = null,
        countryCode: String? = null,
        additionalInfo: Map<String, String> = mutableMapOf()
    )

    /* Sets a listener for shopping cart clicks.
    * */
    fun setOnCartClickListener(listener: OnCartClickListener?)

    /**
     * The listener receives a hydrator; calling completeHydration returns the products with all
     * queued updates applied.
     */
    fun setOnProductHydrationListener(listener: OnProductHydrationListener?)

    /**
     * Sets a listener for product card clicks.
     * */
    fun setOnProductCardClickListener(listener: OnProductCardClickListener?)

    /** Change customisation options for shopping */
    fun setShoppingViewOptions(viewOptions: ShoppingViewOptions)

    /**
     * Opens the cart according to the behaviour set by setShoppingCartBehaviour.
     */
    fun openShoppingCart()

    interface OnShoppingErrorListener {
        fun onShoppingError(error: ShoppingError)
    }

    interface OnProductLinkClickListener {
        /**
         * The Boolean result reports whether the listener handled the click; the web url may be
         * null here, unlike in the CTA and card callbacks.
         */
        fun onProductLinkClick(
            productId: String,
            unitId: String,
            productWebUrl: String?,
            videoInfo: VideoInfo
        ): Boolean
    }

    interface OnCtaButtonClickListener {
        fun onCtaButtonClick(
            productId: String,
            unitId: String,
            productWebUrl: String,
            videoInfo: VideoInfo
        )
    }

    interface OnCartClickListener {
        fun onCartClick(videoInfo: VideoInfo)
    }

    interface OnProductHydrationListener {
        fun onProductHydration(
            products: List<Product>,
            hydrator: ProductHydrator,
            videoInfo: VideoInfo
        )
    }

    interface OnProductCardClickListener {
        /**
         * Returns whether the click was handled by the listener.
         */
        fun onProductCardClick(
            productId: String,
            unitId: String,
            productWebUrl: String,
            videoInfo: VideoInfo
        ): Boolean
    }

    /**
     * Reported through setCtaButtonStatus after a CTA click so the button can show loading,
     * success or error.
     */
    sealed class CtaButtonStatus {
        object Loading : CtaButtonStatus()
        object Success : CtaButtonStatus()
        object Error : CtaButtonStatus()
    }

    interface CartBehaviour {
        /**
         * Hides the cart entirely.
         */
        object NoCart : CartBehaviour
        /**
         * Cart clicks go to OnCartClickListener instead of opening a cart UI.
         */
        object Callback : CartBehaviour
        /**
         * Embedded requires a factory via setEmbeddedCartFactory; otherwise the default fragment
         * throws when resumed.
         */
        data class Embedded(val title: String) : CartBehaviour
    }
}
