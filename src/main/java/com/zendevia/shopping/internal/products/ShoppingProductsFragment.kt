/*
 * Shows the product list in a RecyclerView and owns a DI scope that adds the image loader module.
 * The image loader, the impressions tracker and the view model are resolved lazily from that scope
 * on first use. Once the view exists, it wires the adapter, the overscroll listener, state
 * collection and event handling, then starts impression tracking, which reports each product once
 * until a clear signal resets the reported set. onDestroyView tears down the tracker and the
 * listener before dropping the binding.
 */
package com.zendevia.shopping.internal.products

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.zendevia.common.launchCollect
import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.DiParameter
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.scope as diScope
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.di.scope.DiScope
import com.zendevia.imageloading.ImageLoader
import com.zendevia.imageloading.firework.imageLoaderModule
import com.zendevia.shopping.ShoppingEvent
import com.zendevia.shopping.databinding.FwShoppingFragmentProductsBinding
import com.zendevia.common.product.Product
import com.zendevia.shopping.internal.shared.OpenProductDetailsWithAnimationAction
import com.zendevia.shopping.internal.toDefaultProductPayload
import com.zendevia.shopping.internal.shared.ClearSignal
import com.zendevia.shopping.internal.shared.ScheduleImpressionsCheck
import com.zendevia.uikit.util.impressions.RecyclerViewItemsImpressionsTracker

import kotlinx.coroutines.launch

internal class ShoppingProductsFragment : ScopeAwareFragment(), ProductsScreen {

    /**
     * This is resolved from the fragment scope on first access and throws if the scope provides no
     * ImageLoader.
     */
    val imageLoaderLazy = SynchronizedLazyImpl({
        val key = createKey("", ImageLoader::class.java)
        scope.provideOrNull<ImageLoader>(key, ParametersHolder())
            ?: error("No value found for type " + ImageLoader::class.java)
    }, null)
    private val imageLoader: ImageLoader by imageLoaderLazy
    private val impressionsTracker: RecyclerViewItemsImpressionsTracker by SynchronizedLazyImpl({
        val key = createKey("", RecyclerViewItemsImpressionsTracker::class.java)
        // The tracker is given 50 and 1000L under the visibility-percentage and duration-millis
        // qualifiers.
        scope.provideOrNull<RecyclerViewItemsImpressionsTracker>(
            key,
            ParametersHolder(
                listOf(
                    DiParameter(50, "IMPRESSION_VISIBILITY_PERCENTAGE_THRESHOLD_QUALIFIER"),
                    DiParameter(1000L, "IMPRESSION_DURATION_MILLIS_QUALIFIER")
                )
            )
        ) ?: error("No value found for type " + RecyclerViewItemsImpressionsTracker::class.java)
    }, null)
    /**
     * The view model is fetched from a ViewModelProvider using a factory summoned through DI,
     * under a key built with this scope's id.
     */
    val productsViewModelLazy = SynchronizedLazyImpl({
        val key = createKey("", ProductsViewModel::class.java)
        val factory = summonFactory(key, ParametersHolder()) as ViewModelProvider.Factory
        ViewModelProvider(this, factory)
            .get(key.getViewModelKey(scope.scopeId), ProductsViewModel::class.java)
    }, null)
    private val productsViewModel: ProductsViewModel by productsViewModelLazy
    override val scope: DiScope = diScope { module(imageLoaderModule) }

    private var binding: FwShoppingFragmentProductsBinding? = null
    /**
     * The adapter is created by the factory the first time value is read.
     */
    val productsAdapter = lazy(ProductAdapterFactory(this))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FwShoppingFragmentProductsBinding.inflate(inflater)
        return binding!!.root
    }

    /**
     * The tracker and the overscroll listener are released before binding is set to null, because
     * the listener removal reads the binding.
     */
    override fun onDestroyView() {
        impressionsTracker.destroy()
        binding!!.rvProducts.removeOverScrollListener()
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a parent scope, the adapter, listener, collection and tracking are never set up.
        if (scope.parentScope == null) {
            return
        }

        binding!!.rvProducts.adapter = productsAdapter.value
        binding!!.rvProducts.setOverScrollListener(
            ProductsOverscrollListener(this)
        )

        // This runs in the view lifecycle scope, so the collection is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            ProductListCollectionContinuation(this@ShoppingProductsFragment).collect()
        }

        productsViewModel.productsFlow.launchCollect(viewLifecycleOwner) {
            if (it is ScheduleImpressionsCheck) {
                impressionsTracker.scheduleImpressionsCheckNoRepeat()
            }
            if (it is ClearSignal) {
                productsViewModel.impressedProducts.clear()
            }
        }

        productsViewModel.productsFlow.launchCollect(viewLifecycleOwner) {
            when (it) {
                is ScheduleImpressionsCheck -> impressionsTracker.scheduleImpressionsCheckNoRepeat()
                is ClearSignal -> productsViewModel.impressedProducts.clear()
            }
        }

        initImpressionTracking()
    }

    /**
     * Reads the binding, so it must run between onViewCreated and onDestroyView, and no impression
     * check is scheduled immediately when the list becomes visible.
     */
    fun initImpressionTracking() {
        impressionsTracker.initWithOutSchedule(
            binding!!.rvProducts,
            scheduleImmediateImpressionCheckOnVisible = false,
            impressionsCallback = { onImpressionItemsVisible(it) }
        )
    }

    /**
     * Maps visible positions to adapter items and drops the products that were already reported.
     * For example, with positions {0, 1} where the product at 0 was reported earlier, the event
     * carries only the payload for position 1.
     */
    private fun onImpressionItemsVisible(impressionItemPositions: Set<Int>) {
        val impressedProducts = impressionItemPositions.map {
            (productsAdapter.value.items[it] as ProductListItem).product
        }

        // Only products that were not reported yet are sent
        val notImpressedBefore =
            impressedProducts.filter { it !in productsViewModel.impressedProducts }

        val impressedPayloads =
            notImpressedBefore.map { it.toDefaultProductPayload() }
        productsViewModel.sharedViewModel.sendEvent(
            ShoppingEvent.ProductListImpression(impressedPayloads)
        )
        // Products are recorded after the event is sent, so each one is reported once until a
        // ClearSignal empties the set.
        productsViewModel.impressedProducts.addAll(notImpressedBefore)
    }

    /** A tap on an available product: tracked, then its details open with an animation. */
    override fun bind(product: Product) {
        // The click event is sent before the details open.
        productsViewModel.sharedViewModel.sendEvent(ShoppingEvent.ClickProductListItem(product.toDefaultProductPayload()))
        OpenProductDetailsWithAnimationAction(productsViewModel.sharedViewModel, product).invoke()
    }

    companion object {
        const val defaultFlags = 0

        /** The page shares the scope whose id it is given (the video's). */
        fun newInstance(parentScopeId: String) = ShoppingProductsFragment().apply {
            // The id is stored in the fragment arguments, which Android keeps when the fragment is
            // recreated.
            arguments = Bundle().apply { putString("DI_PARENT_SCOPE_ID_ARG", parentScopeId) }
        }
    }
}
