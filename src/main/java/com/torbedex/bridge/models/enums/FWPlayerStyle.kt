package com.torbedex.bridge.models.enums

/** How the player frames the video. */
enum class FWPlayerStyle(val rawValue: String) {
    Full("full"),
    Fit("fit");

    companion object {
        /** A value that matches none throws NoSuchElementException. */
        fun fromRawValue(rawValue: String): FWPlayerStyle = values().first { it.rawValue == rawValue }

        fun toRawValue(model: FWPlayerStyle?): String? = model?.rawValue
    }
}
