package com.torbedex.bridge.models.enums

/** The Dart side's answer to a shopping CTA click. */
enum class FWShoppingCtaResultRes(val rawValue: String) {
    Success("success"),
    Failure("failure");

    companion object {
        /** A value that matches none throws NoSuchElementException. */
        fun fromRawValue(rawValue: String): FWShoppingCtaResultRes = values().first { it.rawValue == rawValue }
    }
}
