/*
 * A FrameLayout that hosts the shopping pager in a CoordinatorLayout bottom sheet and ties it to
 * the shared shopping view model. setParentScopeId must run before show: it binds the dependency
 * scope and creates sharedViewModel and viewModel, which show, the click handlers and the
 * lifecycle observer all read. show wires the pager, the sheet behavior and its listener, and
 * seeds the shopping state from the first product. It then starts coroutines on uiScope that
 * render the CTA and cart, forward events and follow navigation. release cancels those coroutines
 * and the view model's scopes, and detaches the observer and the behavior listener.
 */
package com.zendevia.shopping.internal.bottomsheet

import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.product.Product
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.findNearestViewModelStoreOwner
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.di.scope.DiScope
import com.zendevia.error.shopping.ShoppingError
import com.zendevia.logger.LogTarget
import com.zendevia.shopping.ShoppingCtaButtonOptions
import com.zendevia.shopping.Shopping
import com.zendevia.shopping.ShoppingEvent
import com.zendevia.shopping.internal.shared.ClosePlayer
import com.zendevia.shopping.internal.shared.Schema17Changes
import com.zendevia.shopping.internal.shared.ShoppingAlternativeModeSelected
import com.zendevia.shopping.view.ShoppingCtaButton
import androidx.core.view.isVisible
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.combine
import com.zendevia.shopping.databinding.FwShoppingShoppingBottomSheetBinding
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.internal.ShoppingPagerAdapter
import com.zendevia.shopping.internal.shared.OpenProductOptions
import com.zendevia.shopping.internal.shared.ShoppingDestination
import com.zendevia.shopping.internal.shared.ShoppingState
import com.zendevia.shopping.internal.shared.ShoppingViewModel
import com.zendevia.shopping.internal.toProductAttributes
import com.zendevia.shopping.internal.shared.ScreenStateCollectingBlock
import com.zendevia.shopping.internal.toProductPayload
import com.zendevia.shopping.view.ProductKeyMoment
import com.zendevia.utility.setOnSingleClick
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class ShoppingBottomSheet(context: Context) : FrameLayout(context, null, 0), LifecycleObserver, ViewScopeComponent {

    private val self: ShoppingBottomSheet
        get() = this

    /**
     * Its scopeId is part of the key under which setParentScopeId stores BottomSheetViewModel.
     */
    override val scope: DiScope = EmptyScope()

    override val view: View
        get() = self

    var sheetBehavior: BasicBottomSheetBehavior<*>? = null
    /**
     * Inflated with attachToParent true, so bottomSheetLayout is a child of this view from
     * construction and show can read its behavior.
     */
    val binding = FwShoppingShoppingBottomSheetBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Main-thread scope for the three observers started in show; SupervisorJob keeps one failing
     * observer from cancelling the others. After release cancels it, new launches in it are
     * cancelled at once.
     */
    private val uiScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    lateinit var sharedViewModel: ShoppingViewModel
    private lateinit var parentScopeId: String
    /**
     * Resolved by summon on first read, which in show comes after setParentScopeId has bound the
     * scope.
     */
    private val shoppingImpl: ShoppingImpl by SynchronizedLazyImpl({ summon<ShoppingImpl>() }, null)
    private val uiHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    lateinit var viewModel: BottomSheetViewModel
    var listener: BottomSheetListener? = null
        private set
    var shoppingEventListener: ((ShoppingEvent) -> Unit)? = null
        private set
    private var parentLifecycle: Lifecycle? = null

    /**
     * A single instance, so release removes exactly the observer that show added.
     */
    private val lifecycleObserver = ShoppingBottomSheetLifecycleObserver(this)

    /**
     * Consumes every touch that reaches this view, so taps on empty areas do not fall through to
     * views beneath the sheet.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    /**
     * The isInitialized check lets this run when setParentScopeId never ran; parentLifecycle and
     * sheetBehavior stay null when show never ran.
     */
    fun release() {
        if (::sharedViewModel.isInitialized) {
            sharedViewModel.run {
                scope.cancel()
                hydrator?.scope?.coroutineContext?.cancel()
            }
        }
        parentLifecycle?.removeObserver(lifecycleObserver)
        // The callback stays on the behavior, so later state changes still arrive; with the
        // listener cleared they no longer reach this sheet.
        sheetBehavior?.listener = null
        uiScope.coroutineContext.cancel()
        uiHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Runs on every show call and assigns the same three click handlers again.
     */
    private fun bindViews(binding: FwShoppingShoppingBottomSheetBinding) {
        val ivNavigateBack = binding.ivNavigateBack
        ivNavigateBack.setOnSingleClick {
            this.handleCtaClickBack()
        }
        binding.btnCta.setOnClickListener {
            handleCtaClick()
        }
        val ivShoppingCart = binding.ivShoppingCart
        ivShoppingCart.setOnSingleClick(::openCart)

    }

    /**
     * Reports InvalidState when there is no state. It opens the options page when attributes exist
     * but no unit matches the choices. Otherwise it sends a CtaButtonClick tracking event and
     * passes product id, unit id and url to the host listener. With no state at all, both
     * InvalidState and then NullProductId are reported.
     */
    private fun handleCtaClick() {
        val state = viewModel.sharedViewModel.shoppingState.value
        if (state == null) {
            viewModel.shoppingImpl.reportShoppingError(ShoppingError.CtaButtonClickError.InvalidState)
        }
        val currentState = viewModel.sharedViewModel.shoppingState.value
        if (currentState != null && currentState.currentUserSelection.isNotEmpty() && currentState.findSelectedUnit() == null) {
            // a product with options needs a selected unit first
            viewModel.sharedViewModel.postAction(OpenProductOptions)
            return
        }
        val unit = state?.findSelectedUnit()
        val text = viewModel.shoppingConfig.ctaButtonOptions.text
        if (state != null) {
            // SHOP_NOW and NONE share the SHOP_NOW tracking label; only ADD_TO_CART has its own.
            val label = when (text) {
                ShoppingCtaButtonOptions.Text.ADD_TO_CART ->
                    TrackingEvent.VisitorEvent.Shopping.AddToCart.CtaLabel.ADD_TO_CART
                ShoppingCtaButtonOptions.Text.SHOP_NOW,
                ShoppingCtaButtonOptions.Text.NONE,
                -> TrackingEvent.VisitorEvent.Shopping.AddToCart.CtaLabel.SHOP_NOW
            }
            // The tracking event goes out before the ids are checked, so it is sent even when the
            // click then ends in an error; a missing unit url is sent as an empty string.
            viewModel.sharedViewModel.sendEvent(
                ShoppingEvent.CtaButtonClick(
                    state.toProductPayload(),
                    viewModel.sharedViewModel.trackingDrawerState,
                    state.findSelectedUnit()?.url ?: "",
                    label,
                ),
            )
        }
        val productId = state?.currentProduct?.id
        val unitId = unit?.id
        val url = unit?.url
        // Checked in order, so only the first missing value is reported: a product with no
        // selected unit yields NullProductUnitId, not NullProductUrl.
        val error = when {
            productId == null -> ShoppingError.CtaButtonClickError.NullProductId
            unitId == null -> ShoppingError.CtaButtonClickError.NullProductUnitId
            url == null -> ShoppingError.CtaButtonClickError.NullProductUrl
            else -> {
                val videoInfo = viewModel.sharedViewModel.videoInfo
                val ctaButtonClickListener = viewModel.shoppingImpl.ctaButtonClickListener
                // A missing host listener is reported and logged, but control still goes on to
                // onCtaButtonClickHandled below.
                if (ctaButtonClickListener == null) {
                    viewModel.shoppingImpl.reportShoppingError(ShoppingError.CtaButtonClickError.NullCartActionListener)
                    viewModel.logger.w(
                        "OnCtaButtonClickListener not set!\nUse TorbeDex.shopping.setOnCartActionListener() to set the listener",
                        LogTarget.EXTERNAL,
                    )
                } else {
                    ctaButtonClickListener.onCtaButtonClick(productId, unitId, url, videoInfo)
                }
                // Cancelling the earlier job first keeps at most one onCtaButtonClickHandled
                // running after quick repeated clicks; it runs in viewModelScope, not uiScope.
                viewModel.ctaClickJob?.cancel()
                viewModel.ctaClickJob = null
                viewModel.ctaClickJob = viewModel.viewModelScope.launch {
                    viewModel.onCtaButtonClickHandled()
                }
                // Returning here skips the report below, which only the three null branches reach.
                return
            }
        }
        viewModel.shoppingImpl.reportShoppingError(error)
    }

    /**
     * Needs setParentScopeId first, because parentScopeId, shoppingImpl and sharedViewModel are
     * read here. The view must sit in a CoordinatorLayout whose bottomSheetLayout carries a
     * BasicBottomSheetBehavior, and the context must be a FragmentActivity.
     */
    fun show(
        feedElement: FeedElement,
        products: List<Product>,
        productKeyMoments: List<ProductKeyMoment>,
        parentLifecycle: Lifecycle,
        fragmentManager: FragmentManager,
    ) {
        this.parentLifecycle = parentLifecycle
        // Added on each call; release removes it again.
        parentLifecycle.addObserver(lifecycleObserver)
        val adapter = ShoppingPagerAdapter(
            parentScopeId,
            shoppingImpl,
            fragmentManager,
            (context as FragmentActivity).lifecycle,
        )
        val viewPager = binding.bottomSheetPager
        viewPager.adapter = adapter
        // Swiping is off, so pages change only through setCurrentItem in observeNavigation.
        viewPager.isUserInputEnabled = false
        viewPager.isSaveFromParentEnabled = false
        viewPager.registerOnPageChangeCallback(PageChangeListener(this))
        bindViews(binding)
        val bottomSheet = binding.bottomSheetLayout
        // The first two casts throw with a message when the layout is not set up as expected; the
        // last has none and fails on a plain BottomSheetBehavior.
        val bottomSheetBehavior = bottomSheet.layoutParams.let {
            it as? CoordinatorLayout.LayoutParams
                ?: throw IllegalStateException("Not a child of CoordinatorLayout")
        }.behavior.let {
            it as? BottomSheetBehavior<*>
                ?: throw IllegalStateException("Not associated with BottomSheetBehavior")
        }.let { it as BasicBottomSheetBehavior<*> }
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetBehavior.stateCallback)
        bottomSheetBehavior.listener = BottomSheetListenerImpl(this)
        // Half the full display height from system metrics, independent of the window or parent: a
        // 2400 px display gives a 1200 px collapsed sheet.
        val height = Resources.getSystem().displayMetrics.heightPixels
        bottomSheetBehavior.peekHeight = height / 2
        // The max height (the full display) needs material 1.4+; the build has 1.2.1, where the sheet is
        // only bounded by its parent.
        sheetBehavior = bottomSheetBehavior
        // Dispatchers.Main posts these, so the collectors start after show returns and first see
        // the state seeded below.
        uiScope.launch {
            observeState()
        }
        uiScope.launch {
            observeEvents()
        }
        sharedViewModel.run {
            this.feedElement = feedElement
            if (products.isNotEmpty()) {
                this.productKeyMoments = productKeyMoments
                // Only the first product is matched by internalId. Without a match its click
                // action is null, and the flag below tells whether any key moment belongs to that
                // product.
                val productKeyMoment = productKeyMoments.firstOrNull { it.product.internalId == products.first().internalId }
                val product = products.first()
                shoppingStateHolder.update {
                    ShoppingState(
                        products,
                        product.toProductAttributes(),
                        products.first(),
                        null,
                        this.productKeyMoments.any { it.product.internalId == product.internalId },
                        productKeyMoment?.onKeyMomentClicked,
                    )
                }
                showProducts(products)
                // Runs in the view model's own scope, which release cancels.
                scope.launch {
                    ScreenStateCollectingBlock(this@run)(this)
                }
            } else {
                // With no products the state is cleared: observeState shows a disabled CTA, and
                // handleCtaClick reports InvalidState.
                shoppingStateHolder.value = null
            }
        }
        uiScope.launch {
            observeNavigation()
        }
    }

    /**
     * The product list opens half-way; every other destination opens at full height.
     */
    fun expand() {
        visibility = View.VISIBLE
        sheetBehavior?.state = if (viewModel.navigationState.value.destination == ShoppingDestination.PRODUCTS) {
            BottomSheetBehavior.STATE_HALF_EXPANDED
        } else {
            BottomSheetBehavior.STATE_EXPANDED
        }
    }

    fun setListener(listener: BottomSheetListener) {
        this.listener = listener
    }

    fun setOnShoppingEventListener(onShoppingEventListener: (ShoppingEvent) -> Unit) {
        shoppingEventListener = onShoppingEventListener
    }

    /**
     * Drops any earlier scope binding before binding to the new id. It resolves sharedViewModel
     * there, then gets BottomSheetViewModel from the nearest ViewModelStoreOwner, keyed with this
     * view's scope id. It throws when no owner is found.
     */
    fun setParentScopeId(parentScopeId: String) {
        this.parentScopeId = parentScopeId
        unbindDi()
        (this as ViewScopeComponent).bindDi(parentScopeId)
        sharedViewModel = summon()
        val viewModelKey = createKey("", BottomSheetViewModel::class.java)
        val factory = summonFactory(viewModelKey, ParametersHolder()) as ViewModelProvider.Factory
        viewModel = ViewModelProvider(
            findNearestViewModelStoreOwner(this)
                ?: throw IllegalArgumentException("Cannot find ViewModelStoreOwner"),
            factory,
        ).get(viewModelKey.getViewModelKey(scope.scopeId), BottomSheetViewModel::class.java)
    }

    /** The back arrow: the previous page, or shopping closes from the first one. */
    private fun handleCtaClickBack() {
        viewModel.backHandler.handleBackPressed()
    }

    private fun openCart(view: View) {
        sharedViewModel.onCartClick()
    }

    /**
     * Shows the CTA button for the current product: loading while the host handles a click,
     * enabled when the chosen options pick an available unit, dimmed otherwise; the cart icon
     * shows unless the cart behaviour is NoCart, with the number of items in the cart.
     */
    private suspend fun observeState() {
        // combine emits only once each of the four flows has a value, then again whenever any of
        // them changes.
        combine(
            sharedViewModel.shoppingState,
            shoppingImpl.ctaButtonStatus,
            shoppingImpl.cartBehaviour,
            shoppingImpl.numberOfItemsInCartFlow,
        ) { state, status, cart, count -> CtaRender(state, status, cart, count) }.collect { (state, status, cart, count) ->
            val options = viewModel.shoppingConfig.ctaButtonOptions
            val unit = state?.findSelectedUnit()
            binding.btnCta.bind(
                when {
                    // Loading takes precedence over availability; isAvailable is compared with
                    // true, so null counts as unavailable.
                    status == Shopping.CtaButtonStatus.Loading -> ShoppingCtaButton.UiState.loading(options.loaderColor)
                    unit != null && unit.isAvailable == true -> ShoppingCtaButton.UiState.enabled(options.text, options.loaderColor)
                    else -> ShoppingCtaButton.UiState.disabled(options.text, options.loaderColor)
                },
            )
            binding.ivShoppingCart.isVisible = cart !is Shopping.CartBehaviour.NoCart
            // The badge needs both a cart and at least one item: with 0 items the icon stays and
            // the badge hides.
            binding.tvCartCount.isVisible = cart !is Shopping.CartBehaviour.NoCart && count > 0
            binding.tvCartCount.text = count.toString()
        }
    }

    /**
     * Holds the four combined values so the collector can destructure them.
     */
    private data class CtaRender(
        val state: ShoppingState?,
        val status: Shopping.CtaButtonStatus,
        val cart: Shopping.CartBehaviour,
        val count: Int,
    )

    /** The shopping events (not the view model's internal signals) go to the event listener. */
    private suspend fun observeEvents() {
        sharedViewModel.eventsFlow.collect { event ->
            if (event is ShoppingEvent) shoppingEventListener?.invoke(event)
        }
    }

    /**
     * Follows the view model's navigation: the page on display (back arrow from the second
     * screen on, options' title), and its requests to the sheet: a full screen expands it, closing
     * hides it, and options asked by the CTA open for the first attribute without a choice.
     */
    private suspend fun observeNavigation(): Unit = coroutineScope {
        // Launched as a child so it runs alongside the navigation collector below; coroutineScope
        // keeps this function suspended until both end.
        launch {
            sharedViewModel.screenState.collect { screen ->
                binding.bottomSheetPager.setCurrentItem(screen.type.ordinal, screen.openWithAnimation)
                binding.tvTitle.text = screen.title ?: ""
                // The back arrow shows only when the history holds more than one screen.
                binding.ivNavigateBack.isVisible = sharedViewModel.screenHistory.size > 1
            }
        }
        sharedViewModel.navigationEventsFlow.collect { request ->
            when (request) {
                ClosePlayer, Schema17Changes -> expand()
                ShoppingAlternativeModeSelected -> sheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
                // With no state or no attributes nothing opens; otherwise the first attribute with
                // a null or empty option wins, falling back to the first attribute.
                OpenProductOptions -> sharedViewModel.shoppingState.value?.currentUserSelection
                    ?.let { attributes -> attributes.firstOrNull { it.selectedOption.isNullOrEmpty() } ?: attributes.firstOrNull() }
                    ?.let { sharedViewModel.onAttributeClicked(it) }
            }
        }
    }
}
