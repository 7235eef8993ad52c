package com.torbedex.bridge.models.enums

/** What the player shows as its logo. */
enum class FWVideoPlayerLogoOption(val rawValue: String) {
    Disabled("disabled"),
    Creator("creator"),
    Channel("channel");

    companion object {
        /** A value that matches none throws NoSuchElementException. */
        fun fromRawValue(rawValue: String): FWVideoPlayerLogoOption = values().first { it.rawValue == rawValue }

        fun toRawValue(model: FWVideoPlayerLogoOption?): String? = model?.rawValue
    }
}
