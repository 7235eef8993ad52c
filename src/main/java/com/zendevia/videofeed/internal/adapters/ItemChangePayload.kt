package com.zendevia.videofeed.internal.adapters

/** What changed in a cell between two binds (see VideoFeedDiffCallback). */
internal data class ItemChangePayload(
    val selectionChanged: Boolean,
    val highlightChanged: Boolean,
    val livestreamStatusChanged: Boolean,
    val showroomLivestreamStatusChanged: Boolean,
)
