/*
 * Maps the two shapes to and from their JSON strings; null maps to null, and an unmatched string
 * such as "circle" makes first() throw NoSuchElementException.
 */
package com.torbedex.bridge.models

enum class FWShape(val rawValue: String) {
    ROUND_RECTANGLE("roundRectangle"),
    OVAL("oval");

    companion object {

        fun fromRawValue(rawValue: String?): FWShape? {
            return if (rawValue == null) null else values().first { it.rawValue == rawValue }
        }

        fun toRawValue(model: FWShape?): String? {
            return model?.rawValue
        }
    }
}
