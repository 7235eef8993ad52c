package com.torbedex.bridge.models.enums

/** Sub-event names of the SDK init event. */
enum class FWSDKInitSubEventName(val value: String) {
    InitFailed("initFailed");
}
