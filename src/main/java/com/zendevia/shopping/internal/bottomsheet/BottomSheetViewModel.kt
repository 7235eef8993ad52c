package com.zendevia.shopping.internal.bottomsheet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.error.shopping.ShoppingError
import com.zendevia.shopping.Shopping
import com.zendevia.shopping.ShoppingCtaButtonOptions
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.internal.log.ShoppingLogWriter
import com.zendevia.shopping.internal.shared.ShoppingDestination
import com.zendevia.shopping.internal.shared.ShoppingViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withTimeoutOrNull

/** The shopping sheet's own state: which page shows, the CTA's options and its pending click. */
internal class BottomSheetViewModel(
    val sharedViewModel: ShoppingViewModel,
    val shoppingImpl: ShoppingImpl,
    val logger: ShoppingLogWriter,
) : ViewModel() {

    /** The page on display. */
    data class NavigationState(val destination: ShoppingDestination)

    val navigationState: StateFlow<NavigationState> = sharedViewModel.screenState
        .map { NavigationState(ShoppingDestination.values()[it.type.ordinal]) }
        .stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            NavigationState(ShoppingDestination.values()[sharedViewModel.screenState.value.type.ordinal]),
        )

    /** The CTA's options, read when used, so later view options apply. */
    val shoppingConfig: ShoppingCtaConfig
        get() = ShoppingCtaConfig(shoppingImpl.viewOptions.value.productDetailsOptions.shoppingCtaButtonOptions)

    data class ShoppingCtaConfig(val ctaButtonOptions: ShoppingCtaButtonOptions)

    var ctaClickJob: Job? = null

    /** Back: the shared view model goes to the previous page or closes shopping. */
    val backHandler = BackHandler(this)

    class BackHandler(private val viewModel: BottomSheetViewModel) {
        fun handleBackPressed() {
            viewModel.sharedViewModel.onBackPressed()
        }
    }

    /**
     * After a CTA click the host has CTA_TIMEOUT_MILLIS to finish (a status other than loading);
     * else the click is reported as timed out and the button shows the error.
     */
    suspend fun onCtaButtonClickHandled() {
        val finished = withTimeoutOrNull(CTA_TIMEOUT_MILLIS) {
            shoppingImpl.ctaButtonStatus.first { it != Shopping.CtaButtonStatus.Loading }
        }
        if (finished == null) {
            shoppingImpl.reportShoppingError(ShoppingError.CtaButtonClickError.Timeout)
            shoppingImpl.ctaButtonStatus.value = Shopping.CtaButtonStatus.Error
        }
    }

    companion object {
        const val CTA_TIMEOUT_MILLIS = 10_000L
    }
}
