/*
 * Gives the products screen the shared shopping view model, the locale, the view options, a
 * products state derived from the shared shopping state, the shared event flows and the set of
 * products already reported as impressed. ProductsFlow builds the state with this view model as
 * its context, and the state stays hot from construction on.
 */
package com.zendevia.shopping.internal.products

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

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
     * This is read once at construction, so later changes to the options value are not seen here.
     */
    val viewOptions = (shoppingImpl.viewOptions.value as ShoppingViewOptions)

    /**
     * Collection starts at once in viewModelScope, and an empty list is the value until the first
     * mapped state arrives.
     */
    @Suppress("UNCHECKED_CAST")
    val productsState = (ProductsFlow(shoppingSharedViewModel.shoppingState, this) as Flow<ProductsState>)
        .stateIn(viewModelScope, SharingStarted.Eagerly, ProductsState(emptyList()))

    val productsFlow = shoppingSharedViewModel.eventsFlow

    /** The shared events flow, for the list's overscroll signal (dropped while nobody collects). */
    val shoppingEvents = shoppingSharedViewModel.events

    // Products already reported in impression events; cleared on ClearSignal
    val impressedProducts = mutableSetOf<Product>()
}
