package com.torbedex.bridge.models.enums

/** Width of the player's CTA button. */
enum class FWVideoPlayerCTAWidth(val rawValue: String) {
    Compact("compact"),
    FullWidth("fullWidth");

    companion object {
        /** A value that matches none throws NoSuchElementException. */
        fun fromRawValue(rawValue: String): FWVideoPlayerCTAWidth = values().first { it.rawValue == rawValue }

        fun toRawValue(model: FWVideoPlayerCTAWidth?): String? = model?.rawValue
    }
}
