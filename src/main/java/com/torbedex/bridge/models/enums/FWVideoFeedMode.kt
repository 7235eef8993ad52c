package com.torbedex.bridge.models.enums

/** How a video feed lays out its items: one row, one column, or a grid. */
enum class FWVideoFeedMode(val rawValue: String) {
    Row("row"),
    Column("column"),
    Grid("grid");

    companion object {
        /** An unknown or null value gives null. */
        fun deserialize(rawValue: String?): FWVideoFeedMode? = values().firstOrNull { it.rawValue == rawValue }

        fun serialize(model: FWVideoFeedMode?): String? = model?.rawValue
    }
}
