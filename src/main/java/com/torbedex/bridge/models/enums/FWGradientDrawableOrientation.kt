package com.torbedex.bridge.models.enums

/** Gradient directions, one per GradientDrawable.Orientation. */
enum class FWGradientDrawableOrientation(val value: String) {
    TopBottom("topBottom"),
    TrBl("trBl"),
    RightLeft("rightLeft"),
    BrTl("brTl"),
    BottomTop("bottomTop"),
    BlTr("blTr"),
    LeftRight("leftRight"),
    TlBr("tlBr");

    companion object {
        /** A value that matches none throws NoSuchElementException. */
        fun fromValue(value: String): FWGradientDrawableOrientation = values().first { it.value == value }

        fun toValue(model: FWGradientDrawableOrientation?): String? = model?.value
    }
}
