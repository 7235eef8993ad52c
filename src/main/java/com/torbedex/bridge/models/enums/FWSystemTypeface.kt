package com.torbedex.bridge.models.enums

/** System typefaces a font can name. */
enum class FWSystemTypeface(val value: String) {
    Default("DEFAULT"),
    DefaultBold("DEFAULT_BOLD"),
    Monospace("MONOSPACE"),
    SansSerif("SANS_SERIF"),
    Serif("SERIF");

    companion object {
        /** A value that matches none throws NoSuchElementException. */
        fun fromValue(value: String): FWSystemTypeface = values().first { it.value == value }

        fun toValue(model: FWSystemTypeface?): String? = model?.value
    }
}
