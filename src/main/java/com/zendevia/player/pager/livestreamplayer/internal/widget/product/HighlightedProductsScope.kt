package com.zendevia.player.pager.livestreamplayer.internal.widget.product

import com.zendevia.di.GlobalDiScope
import com.zendevia.di.android.viewModel
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.imageloading.firework.imageLoaderModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.presentation.HighlightProductsViewModel
import com.zendevia.uikit.util.impressions.RecyclerViewItemsImpressionsTracker

/**
 * The highlighted products view's scope (a new one each time): its view model on the page's highlight events and
 * products, the impressions tracker and the SDK's image loader (the view's adapter takes it when the view is made,
 * before the scope has its page's scope as parent: until then its parent is the SDK's). The page's scope (its parent) binds the streamable and the highlight events.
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
        module(imageLoaderModule)
    }.also { it.bind(GlobalDiScope) }
