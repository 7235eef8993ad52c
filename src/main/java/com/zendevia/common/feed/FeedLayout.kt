package com.zendevia.common.feed

import java.io.Serializable

/**
 * Different layouts that for feeds formats.
 *
 * [GRID] layout where videos are displayed in a grid like format.
 * [HORIZONTAL] layout where videos are displayed in a horizontal scrollable carousel format.
 * [VERTICAL] layout where videos are displayed in a vertical feed.
 */
enum class FeedLayout(val value: String) : Serializable {
    /**
     * value is the string form of each layout; HORIZONTAL maps to "carousel", not its own name.
     */
    GRID("grid"),
    HORIZONTAL("carousel"),
    VERTICAL("vertical");
    companion object {
        /**
         * Enums serialize by constant name, so renaming a constant breaks deserialization.
         */
        private const val serialVersionUID = 1L
    }
}
