/*
 * Shopping module channel method names, covering the cart icon and count, custom click and tap
 * toggles, product info configuration and the CTA loader flow.
 */
package com.torbedex.bridge.flutter.models

enum class FWShoppingModuleCallMethod(val rawValue: String) {
    Init("init"),
    SetCartIconVisible("setCartIconVisible"),
    SetCartItemCount("setCartItemCount"),
    SetCustomClickLinkButtonEnabled("setCustomClickLinkButtonEnabled"),
    SetProductInfoViewConfiguration("setProductInfoViewConfiguration"),
    SetCustomTapProductCardEnabled("setCustomTapProductCardEnabled"),
    ShowShoppingCTALoader("showShoppingCTALoader"),
    CompleteShoppingCTAHandlingProcess("completeShoppingCTAHandlingProcess"),
}
