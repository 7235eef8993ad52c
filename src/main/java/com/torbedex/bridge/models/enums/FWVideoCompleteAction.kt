package com.torbedex.bridge.models.enums

/** What the player does when a video ends. */
enum class FWVideoCompleteAction(val rawValue: String) {
    Loop("loop"),
    AdvanceToNext("advanceToNext");

    companion object {
        /** A value that matches none throws NoSuchElementException. */
        fun fromRawValue(rawValue: String): FWVideoCompleteAction = values().first { it.rawValue == rawValue }

        fun toRawValue(model: FWVideoCompleteAction?): String? = model?.rawValue
    }
}
