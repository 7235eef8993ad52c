package com.zendevia.player.pager.livestreamplayer.internal.widget.product

import com.zendevia.di.android.viewModel
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.imageloading.firework.imageLoaderModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.presentation.HighlightProductsViewModel
import com.zendevia.uikit.util.impressions.RecyclerViewItemsImpressionsTracker

/**
 * The highlighted products view's scope (a new one each time): its view model on the page's highlight events and
 * products, and the impressions tracker. The page's scope (its parent) binds the streamable and the highlight events.
 */
internal val highlightedProductsScope: DiScope
    get() = scope {
        module {
            viewModel { HighlightProductsViewModel(inject(), inject()) }
            factoryProvide(RecyclerViewItemsImpressionsTracker::class.java, "") { params ->
                RecyclerViewItemsImpressionsTracker(
                    params.get<Int>("IMPRESSION_VISIBILITY_PERCENTAGE_THRESHOLD_QUALIFIER"),
                    params.get<Long>("IMPRESSION_DURATION_MILLIS_QUALIFIER"),
                )
            }
        }
        // The products' pictures (the adapter is made once the view is bound to the page's scope).
        module(imageLoaderModule)
    }
