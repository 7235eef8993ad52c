package com.zendevia.player.common.videoPlayer

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.zendevia.common.product.Product
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.shopping.view.ShoppingOverlay
import com.zendevia.shopping.view.productcards.ProductCardsView

/**
 * A page whose video sells products: its product cards show them and its shopping sheet gets the
 * video and its products (under the page's scope; a card opens the sheet on its product); while the sheet is shown the pager is told shopping is open (it holds
 * swiping) and a back press closes the sheet first. Pages override [onShoppingOpen] and
 * [onShoppingClosed] to hold and resume playback.
 */
abstract class BaseShoppableVideoPlayerFragment : BasePlayerFragment() {

    internal abstract val productCardsView: ProductCardsView
    abstract val feedElementId: String
    abstract val products: List<Product>
    internal abstract val shoppingOverlay: ShoppingOverlay

    private var shoppingOpen = false

    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = shoppingOverlay.backButtonPressed()
    }

    fun isShoppingOpen(): Boolean = shoppingOpen

    open fun onShoppingOpen() {
        shoppingOpen = true
        backPressedCallback.isEnabled = true
        playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnShoppingOpened)
    }

    open fun onShoppingClosed() {
        shoppingOpen = false
        backPressedCallback.isEnabled = false
        playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnShoppingClosed)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (scope.parentScope == null) return
        shoppingOverlay.setParentScopeId(scope.scopeId)
        shoppingOverlay.setOnShownListener { onShoppingOpen() }
        shoppingOverlay.setOnDismissListener { onShoppingClosed() }
        productCardsView.init(products) { product -> shoppingOverlay.onProductCardClicked(product) }
        if (products.isNotEmpty()) {
            shoppingOverlay.prepare(
                feedElement = feedElement,
                products = products,
                parentLifecycle = viewLifecycleOwner.lifecycle,
                fragmentManager = childFragmentManager,
            )
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
    }

    override fun onDestroyView() {
        if (scope.parentScope != null) shoppingOverlay.destroy()
        super.onDestroyView()
    }
}
