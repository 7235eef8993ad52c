package com.zendevia.shopping

import com.zendevia.datatracking.PurchaseTracker
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule
import com.zendevia.common.di.EMBED_INSTANCE_ID_QUALIFIER
import com.zendevia.di.android.viewModel
import com.zendevia.shopping.internal.AvailabilityChecker
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.internal.bottomsheet.BottomSheetViewModel
import com.zendevia.shopping.internal.log.ShoppingLogWriter
import com.zendevia.shopping.internal.productdetails.ProductDetailsViewModel
import com.zendevia.shopping.internal.productoptions.ProductOptionsViewModel
import com.zendevia.shopping.internal.products.ProductsViewModel
import com.zendevia.shopping.internal.shared.ShoppingViewModel
import com.zendevia.uikit.util.impressions.RecyclerViewItemsImpressionsTracker

/** One shopping instance for the SDK: the host's Shopping and the shopping UI's ShoppingImpl are the same object. */
internal val shoppingServiceModule = module {
    singleProvide(ShoppingImpl::class.java, "") {
        ShoppingImpl(provide(createKey("", PurchaseTracker::class.java), ParametersHolder()))
    }
    singleProvide(Shopping::class.java, "") { provide(createKey("", ShoppingImpl::class.java), ParametersHolder()) }
}

/**
 * A video's shopping (added to the video page's scope): one shared shopping view model for the
 * sheet and its pages, the pages' view model factories and the list's impressions tracker. A new
 * module on each read, so each video's scope has its own shopping view model.
 */
internal val shoppingFeatureScopedModule: DiModule
    get() = module {
        singleProvide(ShoppingViewModel::class.java, "") {
            ShoppingViewModel(
                inject(),
                inject(),
                inject(EMBED_INSTANCE_ID_QUALIFIER),
            )
        }
        factoryProvide(ShoppingLogWriter::class.java, "") { ShoppingLogWriter() }
        viewModel { BottomSheetViewModel(inject(), inject(), inject()) }
        viewModel { ProductsViewModel(inject(), inject(), inject()) }
        viewModel { ProductOptionsViewModel(inject(), AvailabilityChecker(inject()), inject()) }
        viewModel { ProductDetailsViewModel(inject(), inject(), AvailabilityChecker(inject()), inject()) }
        factoryProvide(RecyclerViewItemsImpressionsTracker::class.java, "") { params ->
            RecyclerViewItemsImpressionsTracker(
                params.get<Int>("IMPRESSION_VISIBILITY_PERCENTAGE_THRESHOLD_QUALIFIER"),
                params.get<Long>("IMPRESSION_DURATION_MILLIS_QUALIFIER"),
            )
        }
    }
