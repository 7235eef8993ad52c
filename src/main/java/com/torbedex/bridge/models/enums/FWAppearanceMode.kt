package com.torbedex.bridge.models.enums

/** Light or dark look of a player element, as the Dart side names it. */
enum class FWAppearanceMode(val value: String) {
    Light("light"),
    Dark("dark");

    companion object {
        /** A value that matches none throws NoSuchElementException. */
        fun fromValue(value: String): FWAppearanceMode = values().first { it.value == value }

        fun toValue(model: FWAppearanceMode?): String? = model?.value
    }
}
