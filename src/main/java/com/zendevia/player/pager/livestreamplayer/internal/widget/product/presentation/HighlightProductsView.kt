/*
 * Shows a list of highlighted products that slides into view when it goes from empty to non-empty,
 * and forwards product clicks and impressions to callbacks. Nothing runs until init, which binds
 * DI to the view, stores the two callbacks, sets up the RecyclerView and starts collecting the
 * view model's actions and state. It then hooks up impression tracking. Each state goes through
 * renderUiState, which submits the list and starts or stops impression checks. The tracker is
 * destroyed on detach and rescheduled whenever the view becomes visible.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.product.presentation

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.zendevia.common.product.Product
import com.zendevia.datatracking.TrackingEvent.VisitorEvent.Shopping.ProductPayload
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.common.DiParameter
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.lazyInject
import com.zendevia.imageloading.ImageLoader
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerViewHighlightedProductsBinding
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.highlightedProductsScope
import com.zendevia.uikit.util.impressions.RecyclerViewItemsImpressionsTracker
import kotlinx.coroutines.launch

internal class HighlightProductsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ViewScopeComponent {

    override val view: ViewGroup = this

    override val scope: DiScope = highlightedProductsScope

    private val viewModel: HighlightProductsViewModel by lazyViewModel()

    private val binding: FwLivestreamPlayerViewHighlightedProductsBinding =
        FwLivestreamPlayerViewHighlightedProductsBinding.inflate(LayoutInflater.from(context), this, true)

    private val imageLoader: ImageLoader by lazyInject()

    /**
     * Passing imageLoader here reads the lazy delegate, so the image loader is injected during
     * construction, before init calls bindDiToViewLifecycle.
     */
    private val highlightProductsAdapter: HighlightProductsAdapter = HighlightProductsAdapter(imageLoader)

    /**
     * The tracker is built from the 50 and 1000 constants under their qualifiers, and it is
     * resolved on first access.
     */
    private val recyclerViewItemsImpressionsTracker: RecyclerViewItemsImpressionsTracker by lazyInject(
        paramsHolder = ParametersHolder(
            listOf(
                DiParameter(IMPRESSION_VISIBILITY_PERCENTAGE, "IMPRESSION_VISIBILITY_PERCENTAGE_THRESHOLD_QUALIFIER"),
                DiParameter(IMPRESSION_DURATION_MILLIS, "IMPRESSION_DURATION_MILLIS_QUALIFIER")
            )
        )
    )

    private fun animateIn(onAnimationEnded: () -> Unit = {}) {
        // Setting x puts the view just off screen: to its own width left of the parent's origin in
        // RTL, or at the parent's right edge otherwise. For example, LTR with parent width 1080
        // and left 40 gives translationX 1040, which then animates to 0 over 100 ms. The parent
        // must be a ViewGroup or the cast throws.
        x = if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) -1 * width.toFloat()
        else (parent as ViewGroup).width.toFloat()
        animateX(0f, ANIMATION_DURATION, onAnimationEnded)
    }

    private fun animateX(x: Float, duration: Long = ANIMATION_DURATION, onAnimationEnded: () -> Unit = {}) {
        // setListener replaces any listener from an earlier animation. Only the two-argument end
        // callback is overridden, and the other callbacks stay no-ops from AnimationListener.
        animate()
            .translationX(x)
            .setListener(object : AnimationListener() {
                override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                    onAnimationEnded()
                }
            })
            .setDuration(duration)
            .start()
    }

    private fun initializeRecyclerView() {
        binding.highlightProductsView.apply {
            // With reverseLayout the first item sits at the bottom and the list grows upward.
            layoutManager = LinearLayoutManager(context).apply { reverseLayout = true }
            adapter = highlightProductsAdapter
        }
    }

    private fun observeViewModel() {
        // The view must already be in a tree with a LifecycleOwner, or this throws. Both
        // collectors run in that owner's lifecycleScope.
        findViewTreeLifecycleOwner()?.apply {
            lifecycleScope.launch {
                viewModel.actions.collect {
                    when (it) {
                        is UiAction.OnProductClicked -> onProductClickedListener?.invoke(it.product)
                    }
                }
            }

            lifecycleScope.launch {
                viewModel.uiState.collect {
                    renderUiState(it)
                }
            }
        } ?: throw IllegalArgumentException("Cannot find LifecycleOwner")
    }

    /**
     * The slide-in runs only when an empty list turns non-empty. So [] to [A,B] animates and [A,B]
     * to [A] does not, while [A] to [] to [C] animates again.
     */
    internal fun renderUiState(screenState: HighlightProductsState) {
        // This is read before submitList so the check sees the list as it was before the update.
        val previousList = highlightProductsAdapter.currentList
        val provideNewList = screenState.highlightedItems.toList()

        if (previousList.isEmpty() && provideNewList.isNotEmpty()) {
            highlightProductsAdapter.submitList(provideNewList)
            animateIn()
        } else {
            highlightProductsAdapter.submitList(provideNewList)
        }

        // A non-empty list schedules an impression check, and an empty one cancels any pending
        // check.
        if (provideNewList.isNotEmpty()) {
            recyclerViewItemsImpressionsTracker.scheduleImpressionsCheckNoRepeat()
        } else {
            recyclerViewItemsImpressionsTracker.cancelImpressionsCheck()
        }
    }

    private fun setupImpressionsTracking() {
        recyclerViewItemsImpressionsTracker.also { tracker ->
            tracker.initWithOutSchedule(
                recyclerView = binding.highlightProductsView,
                shouldResetViewsHashCodesOnPageSwipe = false
            ) {
                // Every impression the tracker reports goes to the view model together with the
                // impression callback given to init.
                viewModel.onImpressed(onProductImpressionListener)
            }
        }
    }

    override fun onDetachedFromWindow() {
        // The tracker is released before the view leaves the window.
        recyclerViewItemsImpressionsTracker.destroy()
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // This also fires when an ancestor's visibility changes, so items are checked again
        // whenever the view becomes visible.
        if (visibility == View.VISIBLE) {
            recyclerViewItemsImpressionsTracker.scheduleImpressionsCheckNoRepeat()
        }
    }

    internal var onProductClickedListener: ((Product) -> Unit)? = null

    private var onProductImpressionListener: ((ProductPayload) -> Unit)? = null

    fun init(
        onProductClicked: (Product) -> Unit,
        onProductImpression: (ProductPayload) -> Unit
    ) {
        // DI is bound first, and the listeners are set before observing so that actions collected
        // at once already reach them.
        bindDiToViewLifecycle()
        onProductClickedListener = onProductClicked
        onProductImpressionListener = onProductImpression
        initializeRecyclerView()
        observeViewModel()
        setupImpressionsTracking()
    }

    /**
     * Implements every callback as a no-op so subclasses override only what they need.
     */
    private abstract class AnimationListener : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
            // no op
        }

        override fun onAnimationEnd(animation: Animator) {
            // no op
        }

        override fun onAnimationCancel(animation: Animator) {
            // no op
        }

        override fun onAnimationStart(animation: Animator) {
            // no op
        }
    }

    companion object {
        /**
         * Duration of the slide-in in milliseconds.
         */
        private const val ANIMATION_DURATION = 100L
        private const val IMPRESSION_VISIBILITY_PERCENTAGE = 50
        private const val IMPRESSION_DURATION_MILLIS = 1000L
    }
}
