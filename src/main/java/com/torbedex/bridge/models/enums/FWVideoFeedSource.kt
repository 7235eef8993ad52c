package com.torbedex.bridge.models.enums

/** Where a video feed takes its videos from; each source reads its own props (channel, playlist ...). */
enum class FWVideoFeedSource(val rawValue: String) {
    Discover("discover"),
    Channel("channel"),
    Playlist("playlist"),
    PlaylistGroup("playlistGroup"),
    DynamicContent("dynamicContent"),
    HashtagPlaylist("hashtagPlaylist"),
    Sku("sku"),
    SingleContent("singleContent");

    companion object {
        /** An unknown or null value gives null. */
        fun deserialize(rawValue: String?): FWVideoFeedSource? = values().firstOrNull { it.rawValue == rawValue }

        fun serialize(model: FWVideoFeedSource?): String? = model?.rawValue
    }
}
