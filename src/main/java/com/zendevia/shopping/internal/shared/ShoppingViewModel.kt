/*
 * Drives the shopping sheet: it holds the current ShoppingState and ScreenState in state flows,
 * keeps a back stack of screens, and reacts to product card, attribute, option, cart and back
 * clicks. Screen changes go through navigateTo, which can record entries in screenHistory for
 * onBackPressed to pop. Events and navigation requests are emitted through two shared flows from
 * coroutines on a main-thread scope. Product clicks either open details inside the sheet or go to
 * the listener on ShoppingImpl. hydrateProducts replaces the hydrator for the current product list
 * and collects its updates.
 */
package com.zendevia.shopping.internal.shared

import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.toVideoInfo
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.product.Product
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.error.shopping.ShoppingError
import com.zendevia.shopping.ProductCardsOptions
import com.zendevia.shopping.Shopping
import com.zendevia.shopping.ShoppingEvent
import com.zendevia.shopping.internal.ProductAttribute
import com.zendevia.shopping.internal.ProductHydratorImpl
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.internal.toDefaultProductPayload
import com.zendevia.shopping.internal.toProductAttributes
import com.zendevia.shopping.internal.toProductPayload
import com.zendevia.shopping.view.ProductKeyMoment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class ShoppingViewModel(
    val shoppingImpl: ShoppingImpl,
    private val feedResourceInfoProvider: FeedResourceInfoProvider,
    private val embedInstanceId: String
) {
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others, and every launch
     * here runs on the main dispatcher.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    val events = MutableSharedFlow<Any>()
    val eventsFlow: SharedFlow<Any> = events
    val shoppingStateHolder = MutableStateFlow<ShoppingState?>(null)
    val shoppingState = shoppingStateHolder.asStateFlow()

    private val screenStateHolder = MutableStateFlow(
        ScreenState(ShoppingSheetMode.PRODUCTS, false, "")
    )
    val screenState = screenStateHolder.asStateFlow()
    /**
     * Back stack of screens: navigateTo appends an entry when addToHistory is set, and
     * onBackPressed removes the top one.
     */
    val screenHistory = ArrayDeque<ScreenState>()
    private val navigationEvents = MutableSharedFlow<ScreenRequest>()
    val navigationEventsFlow: SharedFlow<ScreenRequest> = navigationEvents
    /**
     * Replaced on each hydrateProducts call, after the previous hydrator's scope is cancelled.
     */
    var hydrator: ProductHydratorImpl? = null

    /**
     * Reading videoInfo before this is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var feedElement: FeedElement

    var productKeyMoments: List<ProductKeyMoment> = emptyList()
    val drawerState = MutableStateFlow(BottomSheetBehavior.STATE_HIDDEN)
    val selectedProductIds = mutableSetOf<String>()
    var isProductsFetched = false

    /**
     * SharingStarted.Eagerly starts collecting at once, so the initial screen and drawer pair is
     * handled too; the resulting StateFlow is not kept, and only the work of
     * ImpressionTrackingFunction has an effect.
     */
    init {
        // Reacts to every change of the screen or drawer state.
        combine(screenState, drawerState, ImpressionTrackingFunction(this))
            .stateIn(scope, SharingStarted.Eagerly, Unit)
    }

    /**
     * Only an expanded sheet counts as FULL; hidden, collapsed and every other state report
     * PARTIAL.
     */
    val trackingDrawerState: TrackingEvent.VisitorEvent.Shopping.EventTrackingDrawerState
        get() = when (drawerState.value) {
            BottomSheetBehavior.STATE_EXPANDED -> TrackingEvent.VisitorEvent.Shopping.EventTrackingDrawerState.FULL
            else -> TrackingEvent.VisitorEvent.Shopping.EventTrackingDrawerState.PARTIAL
        }

    val videoInfo: VideoInfo
        get() = feedElement.toVideoInfo(
            feedType = feedResourceInfoProvider.feedType,
            channelId = feedResourceInfoProvider.channelId,
            embedInstanceId = embedInstanceId,
            playlistId = feedResourceInfoProvider.playlistId
        )

    fun navigateTo(mode: ShoppingSheetMode, animate: Boolean, addToHistory: Boolean) {
        screenStateHolder.update {
            // Only PRODUCT_OPTIONS gets a title: the name of the attribute the user picked, or an
            // empty string when none is set.
            val title = when (mode) {
                ShoppingSheetMode.PRODUCTS -> null
                ShoppingSheetMode.PRODUCT_DETAILS -> null
                ShoppingSheetMode.PRODUCT_OPTIONS -> shoppingStateHolder.value?.userIntentionAttribute?.name
                    ?: ""
                ShoppingSheetMode.CUSTOM_CHECKOUT -> null
            }
            val newState = ScreenState(mode, animate, title)
            // Back navigation calls this with addToHistory false, so returning to a screen does
            // not push it again.
            if (addToHistory) {
                screenHistory.addLast(newState)
            }
            newState
        }
    }

    /**
     * Keeps the current product list, resets the choices to the product's own attributes and
     * clears userIntentionAttribute; the key moment is looked up by internalId, and its click
     * callback is passed on, or null when none is found.
     */
    fun createProductDetailsState(
        product: Product
    ): ShoppingState {
        val keyMoment = productKeyMoments.find {
            it.product.internalId == product.internalId
        }
        val products = shoppingStateHolder.value?.productsList ?: emptyList()
        // Needs a non-empty key-moment list and the found moment's product internalId equal to
        // this product's.
        val hasKeyMoment = keyMoment?.product?.internalId == product.internalId && productKeyMoments.isNotEmpty()
        val attributes = product.toProductAttributes()

        return ShoppingState(
            products,
            attributes,
            product,
            null,
            hasKeyMoment,
            keyMoment?.onKeyMomentClicked
        )
    }

    /**
     * Checks the product id, the first unit's id and that unit's URL in that order, reporting the
     * first missing one as a ShoppingError and stopping. With all three present it asks the
     * listener, and openFallback runs when there is no listener or it returns anything but true.
     */
    private fun handleProductCardClick(
        product: Product,
        openFallback: () -> Unit,
    ) {
        val productId = product.id
        val unit = product.units.firstOrNull()
        val unitId = unit?.id
        val productUrl = unit?.url

        when {
            productId == null -> {
                shoppingImpl.reportShoppingError(ShoppingError.ProductCardError.NullProductId)
            }
            unitId == null -> {
                shoppingImpl.reportShoppingError(ShoppingError.ProductCardError.NullUnitId)
            }
            productUrl == null -> {
                shoppingImpl.reportShoppingError(ShoppingError.ProductCardError.NullProductWebUrl)
            }
            else -> {
                val isHandledByCustomSDK = shoppingImpl.productCardClickListener?.onProductCardClick(
                    productId = productId,
                    unitId = unitId,
                    productWebUrl = productUrl,
                    videoInfo = videoInfo,
                ) == true

                if (!isHandledByCustomSDK) {
                    openFallback()
                }
            }
        }
    }

    /**
     * Does nothing without a state or when the attribute name is absent from the current
     * selection, compared case-insensitively; otherwise it records the clicked option, marks that
     * attribute as the user's intention and opens PRODUCT_OPTIONS.
     */
    fun onAttributeClicked(attributeClicked: ProductAttribute) {
        val shoppingState = shoppingStateHolder.value ?: return
        val firstOrNull = shoppingState.currentUserSelection.firstOrNull {
            it.name.lowercase() == attributeClicked.name.lowercase()
        } ?: return
        val updatedAttribute = firstOrNull.withSelectedOption(attributeClicked.selectedOption)
        shoppingStateHolder.update { currentState ->
            currentState
                ?.withAttribute(
                    updatedAttribute,
                    attributeClicked.selectedOption ?: ""
                )
                ?.copy(userIntentionAttribute = updatedAttribute)
        }
        // Must follow the state update, since navigateTo reads userIntentionAttribute for the
        // screen title.
        navigateTo(ShoppingSheetMode.PRODUCT_OPTIONS, true, addToHistory = true)
    }

    fun onProductCartClick(product: Product) {
        // Sent on every click, before any navigation, flagging whether product cards are custom.
        sendEvent(
            ShoppingEvent.ClickProductCart(
                productPayload = product.toDefaultProductPayload(),
                isCustomProductCard = (shoppingImpl.viewOptions.value.productCardsOptions is ProductCardsOptions.Custom)
            )
        )

        // Without a product card click listener the product details are opened inside the sheet.
        shoppingImpl.productCardClickListener ?: run {
            // Replaces the whole state, so choices made for an earlier product are dropped.
            shoppingStateHolder.update {
                createProductDetailsState(product)
            }
            // Clearing first leaves the details screen as the only entry, so the next back press
            // posts ShoppingAlternativeModeSelected.
            screenHistory.clear()
            navigateTo(ShoppingSheetMode.PRODUCT_DETAILS, animate = false, addToHistory = true)
            postAction(ClosePlayer)
            return
        }
        // With a listener set, OpenProductDetailsAction is the fallback when the listener does not
        // take the click.
        handleProductCardClick(
            product = product,
            openFallback = {
                OpenProductDetailsAction(this, product).invoke()
            }
        )
    }

    /**
     * Same lookup and state update as onAttributeClicked, but stays on the current screen.
     */
    fun onOptionSelected(optionName: String, selectedOption: String) {
        val shoppingState = shoppingStateHolder.value ?: return
        val firstOrNull = shoppingState.currentUserSelection.firstOrNull {
            it.name.lowercase() == optionName.lowercase()
        } ?: return
        val updatedAttribute = firstOrNull.withSelectedOption(selectedOption)
        shoppingStateHolder.update { currentState ->
            currentState
                ?.withAttribute(updatedAttribute, selectedOption)
                ?.copy(userIntentionAttribute = updatedAttribute)
        }
    }

    fun sendEvent(event: ShoppingEvent) {
        // Launches EmitShoppingEventBlock on scope, so sendEvent returns without waiting for it.
        scope.launch(block = EmitShoppingEventBlock(viewModel = this@ShoppingViewModel, event = event))
    }

    fun postAction(screenRequest: ScreenRequest) {
        scope.launch {
            // A MutableSharedFlow with no replay or buffer suspends here until subscribers take
            // the value, and drops it when there are none.
            navigationEvents.emit(screenRequest)
        }
    }

    /**
     * Exactly one product opens its details directly; null, empty or several products show the
     * list, so a list of 1 gives PRODUCT_DETAILS and a list of 3 gives PRODUCTS.
     */
    fun showProducts(products: List<Product>?) {
        val mode = if (
            products?.isNotEmpty() == true &&
            products.size <= 1
        ) {
            ShoppingSheetMode.PRODUCT_DETAILS
        } else {
            ShoppingSheetMode.PRODUCTS
        }
        navigateTo(mode, animate = false, addToHistory = true)
    }

    fun onBackPressed() {
        // Pops the current screen; if nothing is left, the sheet switches to its alternative mode
        // instead of navigating.
        val currentState = screenHistory.removeLastOrNull()
        if (screenHistory.isEmpty()) {
            postAction(ShoppingAlternativeModeSelected)
        } else {
            val previousState = screenHistory.last()
            // Going back from details to the list reports DismissProductSummary, and only when a
            // state exists.
            if (previousState.type == ShoppingSheetMode.PRODUCTS &&
                currentState?.type == ShoppingSheetMode.PRODUCT_DETAILS) {
                shoppingStateHolder.value?.let {
                    sendEvent(
                        ShoppingEvent.DismissProductSummary(
                            productPayload = it.toProductPayload(),
                            drawerState = trackingDrawerState
                        )
                    )
                }
            }
            // addToHistory is false because the previous entry is still on the stack and becomes
            // current again.
            navigateTo(previousState.type, animate = true, addToHistory = false)
        }
    }

    /** New products for the video: the list shows them; the product on display stays. */
    fun updateProducts(products: List<Product>) {
        // A null state stays null, so products arriving before any state is set are dropped.
        shoppingStateHolder.update { it?.copy(productsList = products) }
    }

    fun hydrateProducts() {
        val products = shoppingStateHolder.value?.productsList
        // Runs only for a non-empty product list; the old hydrator's scope is cancelled before the
        // new one is made and handed to the listener.
        if (!products.isNullOrEmpty()) {
            hydrator?.scope?.coroutineContext?.cancel()
            val newHydrator = ProductHydratorImpl(products)
            hydrator = newHydrator
            val info = videoInfo
            shoppingImpl.productHydrationListener?.onProductHydration(
                products = products,
                hydrator = newHydrator,
                videoInfo = info
            )

            // Collects the new hydrator's updates on this view model's scope.
            scope.launch(block = ProductsUpdateCollectingBlock(newHydrator, this@ShoppingViewModel))
        }
    }

    fun onCartClick() {
        shoppingStateHolder.value?.let {
            sendEvent(ShoppingEvent.ClickShoppingCart(it.toProductPayload()))
        }

        // Each cart behaviour is handled separately, and NoCart does nothing.
        when (val cartBehaviour = shoppingImpl.cartBehaviour.value) {
            is Shopping.CartBehaviour.Embedded -> {
                // The embedded checkout opens only with at least one item in the cart; an empty
                // cart is reported as CartEmptyError instead.
                if (shoppingImpl.numberOfItemsInCart > 0) {
                    navigateTo(ShoppingSheetMode.CUSTOM_CHECKOUT, animate = true, addToHistory = true)
                    postAction(ClosePlayer)
                } else {
                    shoppingImpl.reportShoppingError(ShoppingError.OpenCartError.CartEmptyError)
                }
            }
            is Shopping.CartBehaviour.Callback -> {
                // With no cart click listener set, nothing happens.
                shoppingImpl.cartClickListener?.onCartClick(videoInfo)
            }
            is Shopping.CartBehaviour.NoCart -> {}
        }
    }
}
