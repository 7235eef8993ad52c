/*
 * Hosts one ShoppingBottomSheet inside a FrameLayout and passes product, hydration, back-press and
 * event calls on to the sheet's view models. The sheet starts invisible, and prepare hands it the
 * feed element, products, key moments, lifecycle and fragment manager through show. Expansion and
 * dismissal reported by the sheet run the actions set through setOnShownListener and
 * setOnDismissListener. Those actions are read only when a callback fires, so they can be set
 * before or after prepare. destroy releases the sheet.
 */
package com.zendevia.shopping.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.product.Product
import com.zendevia.shopping.ShoppingEvent
import com.zendevia.shopping.internal.toProductPayload
import com.zendevia.shopping.internal.bottomsheet.BottomSheetListener
import com.zendevia.shopping.internal.bottomsheet.ShoppingBottomSheet
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class ShoppingOverlay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context,
    attrs,
    defStyleAttr
),
    BottomSheetListener {

    /**
     * An anonymous listener is registered rather than the overlay itself, so the overlay's own
     * BottomSheetListener overrides are not what this sheet is given.
     */
    private val shoppingBottomSheet = ShoppingBottomSheet(context).also {
        it.setListener(object : BottomSheetListener {
            override fun onCollapsed() {
                // no op
            }

            override fun onExpanded() {
                // Before setOnShownListener is called the action is null and expansion runs
                // nothing.
                onShownAction?.invoke()
            }

            override fun onDismissed() {
                onDismissedAction?.invoke()
            }

            override fun onTouchOutside() {
                // no op
            }

            override fun onStateChanged(newState: Int) {
                // no op
            }

            override fun onSlideToExpand() {
                // no op
            }

            override fun onSlideFromExpand() {
                // no op
            }
        })
        // Kept invisible until prepare calls show.
        it.visibility = View.INVISIBLE
    }

    init {
        // Touches outside the bottom sheet are not consumed by the overlay
        this.isClickable = false
        addView(shoppingBottomSheet)
    }

    fun onProductCardClicked(product: Product) {
        shoppingBottomSheet.sharedViewModel.onProductCartClick(product)
    }

    fun backButtonPressed() {
        shoppingBottomSheet.viewModel.backHandler.handleBackPressed()
    }

    fun updateProducts(products: List<Product>) {
        shoppingBottomSheet.sharedViewModel.updateProducts(products)
    }

    fun requestHydration() {
        shoppingBottomSheet.sharedViewModel.hydrateProducts()
    }

    override fun onCollapsed() {
        // no op
    }

    override fun onExpanded() {
        // no op
    }

    override fun onDismissed() {
        // Runs the same dismiss action as the sheet's own listener.
        onDismissedAction?.invoke()
    }

    override fun onTouchOutside() {
        // no op
    }

    override fun onStateChanged(newState: Int) {
        // no op
    }

    override fun onSlideToExpand() {
        // no op
    }

    override fun onSlideFromExpand() {
        // no op
    }

    /**
     * Declared after the sheet property, but this is used only inside callbacks that run later, so
     * the order of initialization does not matter.
     */
    private var onDismissedAction: (() -> Unit)? = null

    private var onShownAction: (() -> Unit)? = null

    fun setOnShoppingEventListener(onShoppingEventListener: (ShoppingEvent) -> Unit) {
        shoppingBottomSheet.setOnShoppingEventListener(onShoppingEventListener)
    }

    /**
     * productKeyMoments has a default yet comes before required parameters, so callers who omit it
     * must name the arguments that follow.
     */
    fun prepare(
        feedElement: FeedElement,
        products: List<Product>,
        productKeyMoments: List<ProductKeyMoment> = emptyList(),
        parentLifecycle: Lifecycle,
        fragmentManager: FragmentManager,
    ) {
        shoppingBottomSheet.show(
            feedElement = feedElement,
            products = products,
            productKeyMoments = productKeyMoments,
            parentLifecycle = parentLifecycle,
            fragmentManager = fragmentManager,
        )
    }

    fun setOnShownListener(onShown: () -> Unit) {
        this.onShownAction = onShown
    }

    fun setOnDismissListener(onDismiss: () -> Unit) {
        this.onDismissedAction = onDismiss
    }

    fun openProductList() {
        // The ClickShoppingBag event is sent only when shoppingState holds a value; the sheet
        // expands either way.
        shoppingBottomSheet.sharedViewModel.shoppingState.value?.let {
            shoppingBottomSheet.sharedViewModel.sendEvent(ShoppingEvent.ClickShoppingBag(it.toProductPayload()))
        }
        shoppingBottomSheet.expand()
    }

    fun hide() {
        // If sheetBehavior is null, the sheet's state is left unchanged.
        shoppingBottomSheet.sheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    fun setParentScopeId(parentScopeId: String) {
        shoppingBottomSheet.setParentScopeId(parentScopeId)
    }

    fun destroy() {
        shoppingBottomSheet.release()
    }

}
