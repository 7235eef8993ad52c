package com.torbedex.bridge.models.enums

/** Product card colours. */
enum class FWProductCardTheme(val rawValue: String) {
    Dark("dark"),
    Light("light");

    companion object {
        /** Null gives null; a value that matches none throws NoSuchElementException. */
        fun fromRawValue(rawValue: String?): FWProductCardTheme? = if (rawValue == null) null else values().first { it.rawValue == rawValue }
    }
}
