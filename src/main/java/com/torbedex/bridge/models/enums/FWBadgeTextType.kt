package com.torbedex.bridge.models.enums

/** The text an ad badge shows. */
enum class FWBadgeTextType(val rawValue: String) {
    Ad("ad"),
    Sponsored("sponsored");

    companion object {
        /** A value that matches none throws NoSuchElementException. */
        fun fromRawValue(rawValue: String): FWBadgeTextType = values().first { it.rawValue == rawValue }
    }
}
