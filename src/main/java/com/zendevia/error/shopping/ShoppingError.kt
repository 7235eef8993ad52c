/*
 * Groups shopping failures by the action that raised them under one sealed root; every case but
 * the custom product card class is a payload-free singleton.
 */
package com.zendevia.error.shopping

sealed interface ShoppingError {

    /**
     * Nested interfaces are not sealed, so a when over one of them needs an else branch.
     */
    interface ShowProductInfoError : ShoppingError {
        object NullUnitId : ShowProductInfoError
        object NullProductWebUrl : ShowProductInfoError
        object FailedToLaunchUrl : ShowProductInfoError
        object NullProductId : ShowProductInfoError
    }

    interface OpenCartError : ShoppingError {
        object CartEmptyError : OpenCartError
    }

    interface CtaButtonClickError : ShoppingError {
        object NullProductUrl : CtaButtonClickError
        object NullProductId : CtaButtonClickError
        object NullProductUnitId : CtaButtonClickError
        object NullCartActionListener : CtaButtonClickError
        object InvalidState : CtaButtonClickError
        object Timeout : CtaButtonClickError
    }

    interface ProductCardError : ShoppingError {
        class CustomProductCardFeatureNotAvailable(
            val message: String = "Custom product card feature is not enabled"
        ) : ProductCardError
        /**
         * These three are ShowProductInfoError objects, separate from the same-named ones above,
         * so they are not ProductCardError values.
         */
        object NullUnitId : ShowProductInfoError
        object NullProductWebUrl : ShowProductInfoError
        object NullProductId : ShowProductInfoError
    }
}
