/*
 * Keeps the shopping screen's settings in state flows and listener slots that UI code reads, and
 * turns one-off requests into commands on a shared flow. Some setters post their change through a
 * coroutine on the main scope, so the new value lands after the call returns; others write the
 * state at once. Errors reach the app only through the error listener, and purchases are passed on
 * to the tracker.
 */
package com.zendevia.shopping.internal

import com.zendevia.datatracking.PurchaseTracker
import com.zendevia.error.shopping.ShoppingError
import com.zendevia.shopping.DefaultEmbeddedCartFactory
import com.zendevia.shopping.EmbeddedCartFactory
import com.zendevia.shopping.Shopping
import com.zendevia.shopping.ShoppingViewOptions

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

internal class ShoppingImpl(
    private val purchaseTracker: PurchaseTracker,
) : Shopping {

    /**
     * Read by the pager when it builds the embedded cart page; replaced only through
     * setEmbeddedCartFactory.
     */
    internal var embeddedCartFactory: EmbeddedCartFactory = DefaultEmbeddedCartFactory()
        private set

    private val scope = MainScope() + CoroutineName("Shopping")

    /**
     * The initializer writes the field without running the setter. This matters because
     * numberOfItemsInCartState does not exist yet at that point. Later writes mirror the count
     * into that flow.
     */
    override var numberOfItemsInCart = 0
        set(value) {
            numberOfItemsInCartState.value = value
            field = value
        }

    private val _ctaButtonStatus: MutableStateFlow<Shopping.CtaButtonStatus> = MutableStateFlow(
        Shopping.CtaButtonStatus.Success,
    )
    val ctaButtonStatus: MutableStateFlow<Shopping.CtaButtonStatus> = _ctaButtonStatus

    /**
     * There is no replay or buffer. A command emitted while nobody collects commandsFlow is
     * dropped, and emit waits until every current collector has taken it.
     */
    private val commands: MutableSharedFlow<ShoppingCommand> = MutableSharedFlow()
    val commandsFlow = commands

    /**
     * Starts from numberOfItemsInCart, which is still 0 during construction.
     */
    private val numberOfItemsInCartState: MutableStateFlow<Int> = MutableStateFlow(numberOfItemsInCart)
    val numberOfItemsInCartFlow: MutableStateFlow<Int> = numberOfItemsInCartState

    private val cartBehaviourState: MutableStateFlow<Shopping.CartBehaviour> = MutableStateFlow(
        Shopping.CartBehaviour.NoCart,
    )
    val cartBehaviour: MutableStateFlow<Shopping.CartBehaviour> = cartBehaviourState

    private val viewOptionsState: MutableStateFlow<ShoppingViewOptions> = MutableStateFlow(ShoppingViewOptions())
    val viewOptions: MutableStateFlow<ShoppingViewOptions> = viewOptionsState

    var shoppingErrorListener: Shopping.OnShoppingErrorListener? = null
    var productHydrationListener: Shopping.OnProductHydrationListener? = null
    var productCardClickListener: Shopping.OnProductCardClickListener? = null
    var productLinkClickListener: Shopping.OnProductLinkClickListener? = null
    var cartClickListener: Shopping.OnCartClickListener? = null
    var ctaButtonClickListener: Shopping.OnCtaButtonClickListener? = null

    override fun openShoppingCart() {
        scope.launch {
            commands.emit(ShoppingCommand.ErrorNotifier)
        }
    }

    override fun dismiss() {
        scope.launch {
            commands.emit(ShoppingCommand.ScreenRequest)
        }
    }

    override fun setEmbeddedCartFactory(factory: EmbeddedCartFactory) {
        embeddedCartFactory = factory
    }

    override fun setShoppingCartBehaviour(behaviour: Shopping.CartBehaviour) {
        // Applied at once. A StateFlow skips values equal to the current one, so repeating a
        // behaviour notifies no collector.
        cartBehaviourState.value = behaviour
    }

    override fun setCtaButtonStatus(status: Shopping.CtaButtonStatus) {
        // Unlike the cart behaviour, the status is set later on the main thread, so a read right
        // after this call can still see the old status.
        scope.launch {
            _ctaButtonStatus.emit(status)
        }
    }

    override fun setShoppingViewOptions(viewOptions: ShoppingViewOptions) {
        // Replaces the options outright; the previous value is not used.
        viewOptionsState.update { viewOptions }
    }

    override fun setOnCartClickListener(listener: Shopping.OnCartClickListener?) {
        cartClickListener = listener
    }

    override fun setOnCtaButtonClicked(listener: Shopping.OnCtaButtonClickListener?) {
        ctaButtonClickListener = listener
    }

    override fun setOnProductCardClickListener(listener: Shopping.OnProductCardClickListener?) {
        productCardClickListener = listener
    }

    override fun setOnProductHydrationListener(listener: Shopping.OnProductHydrationListener?) {
        productHydrationListener = listener
    }

    override fun setOnProductLinkClickListener(listener: Shopping.OnProductLinkClickListener?) {
        productLinkClickListener = listener
    }

    override fun setOnShoppingErrorListener(listener: Shopping.OnShoppingErrorListener?) {
        shoppingErrorListener = listener
    }

    override fun trackPurchase(
        orderId: String,
        value: Double?,
        currencyCode: String?,
        countryCode: String?,
        additionalInfo: Map<String, String>,
    ) {
        // The call returns before the tracker runs. MainScope uses a supervisor job, so a failure
        // here does not cancel the scope's other work.
        scope.launch {
            purchaseTracker.trackPurchase(
                orderId = orderId,
                value = value,
                currencyCode = currencyCode,
                countryCode = countryCode,
                additionalInfo = additionalInfo,
            )
        }
    }

    /**
     * Does nothing while no error listener is set.
     */
    fun reportShoppingError(error: ShoppingError) {
        shoppingErrorListener?.onShoppingError(error)
    }
}
