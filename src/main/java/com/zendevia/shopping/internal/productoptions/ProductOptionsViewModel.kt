/*
 * Holds what the options sheet needs: the shared shopping view model, the availability checker,
 * the view options and the mapped options flow. ProductOptionsCollector reads the checker and the
 * options through the instance passed to the flow.
 */
package com.zendevia.shopping.internal.productoptions

import androidx.lifecycle.ViewModel
import com.zendevia.shopping.ShoppingViewOptions
import com.zendevia.shopping.internal.AvailabilityChecker
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.internal.shared.ShoppingViewModel

internal class ProductOptionsViewModel(
    val shoppingSharedViewModel: ShoppingViewModel,
    val availabilityChecker: AvailabilityChecker,
    shoppingImpl: ShoppingImpl
) : ViewModel() {
    /**
     * Read once at construction, so later changes to viewOptions do not reach this instance.
     */
    val options: ShoppingViewOptions = shoppingImpl.viewOptions.value
    /**
     * Declared after options, so that field is already set when this instance is handed over.
     */
    val mapper = ProductOptionsFlow(shoppingSharedViewModel.shoppingState, this)

    /** The shared events flow, for the list's overscroll signal (dropped while nobody collects). */
    val shoppingEvents = shoppingSharedViewModel.events
}
