package com.zendevia.shopping.internal.products

import Ok.I_2
import Ok.h_2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zendevia.common.locale.LocaleProvider
import com.zendevia.common.product.Product
import com.zendevia.shopping.ShoppingViewOptions
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.internal.shared.ShoppingViewModel

internal class ProductsViewModel(
    shoppingSharedViewModel: ShoppingViewModel,
    localeProvider: LocaleProvider,
    shoppingImpl: ShoppingImpl
) : ViewModel() {
    val sharedViewModel = shoppingSharedViewModel
    val localeProvider = localeProvider
    /**
     * This cast throws if the options value is not a ShoppingViewOptions.
     */
    val viewOptions = (shoppingImpl.shoppingViewOptions.value as ShoppingViewOptions)

    /**
     * Held in viewModelScope, starting from an empty list until the first shopping state is
     * mapped.
     */
    val productsState = h_2.G(
        ProductsFlow(shoppingSharedViewModel.shoppingState, this),
        viewModelScope,
        I_2.a.c(),
        ProductsState(emptyList())
    )

    /**
     * The shared events flow; the fragment acts on ScheduleImpressionsCheck and ClearSignal.
     */
    val productsFlow = shoppingSharedViewModel.eventsFlow

    // Products already reported in impression events; cleared on ClearSignal
    val impressedProducts = mutableSetOf<Product>()
}
