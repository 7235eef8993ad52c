package com.torbedex.bridge.models.enums

/** How a CTA delay value is counted: seconds, or a share of the video. */
enum class FWCtaDelayType(val rawValue: String) {
    Constant("constant"),
    Percentage("percentage");

    companion object {
        /** A value that matches none throws NoSuchElementException. */
        fun fromRawValue(rawValue: String): FWCtaDelayType = values().first { it.rawValue == rawValue }

        fun toRawValue(model: FWCtaDelayType?): String? = model?.rawValue
    }
}
