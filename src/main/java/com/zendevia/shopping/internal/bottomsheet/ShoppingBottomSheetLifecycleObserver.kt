/*
 * Sets the products-fetched flag on resume and clears it on pause, reached through the sheet's
 * viewModel, so setParentScopeId must have run.
 */
package com.zendevia.shopping.internal.bottomsheet

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class ShoppingBottomSheetLifecycleObserver(private val sheet: ShoppingBottomSheet) : DefaultLifecycleObserver {

    override fun onPause(owner: LifecycleOwner) {
        sheet.viewModel.sharedViewModel.isProductsFetched = false
    }

    override fun onResume(owner: LifecycleOwner) {
        sheet.viewModel.sharedViewModel.isProductsFetched = true
    }
}
