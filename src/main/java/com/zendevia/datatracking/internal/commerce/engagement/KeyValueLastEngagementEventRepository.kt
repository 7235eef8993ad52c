/*
 * Persists the last engagement's channel ID, video ID and event time in key-value storage under
 * fixed keys, implementing LastEngagementEventRepository. ID reads pass an empty-string default
 * and the time read passes 0. Only the time accessors switch to the IO dispatcher, while the ID
 * accessors run on the caller's dispatcher.
 */
package com.zendevia.datatracking.internal.commerce.engagement

import com.zendevia.datatracking.commerce.LastEngagementEventRepository
import com.zendevia.storage.KeyValueStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class KeyValueLastEngagementEventRepository(
    private val keyValueStorage: KeyValueStorage
) : LastEngagementEventRepository {
    override suspend fun getLastChannelId(): String? {
        return keyValueStorage.getString(LAST_CHANNEL_ID_KEY, "")
    }

    override suspend fun saveLastChannelId(channelId: String) {
        keyValueStorage.setValue(LAST_CHANNEL_ID_KEY, channelId)
    }

    override suspend fun getLastVideoId(): String? {
        return keyValueStorage.getString(LAST_VIDEO_ID_KEY, "")
    }

    override suspend fun saveLastVideoId(videoId: String) {
        keyValueStorage.setValue(LAST_VIDEO_ID_KEY, videoId)
    }

    override suspend fun getLastEngagementEventMillis(): Long {
        return withContext(Dispatchers.IO) {
            // Returns 0 when no time has been saved yet.
            keyValueStorage.getLong(LAST_ENGAGEMENT_EVENT_MILLIS, 0)
        }
    }

    override suspend fun saveLastEngagementEventMillis(timestamp: Long) {
        withContext(Dispatchers.IO) {
            keyValueStorage.setValue(LAST_ENGAGEMENT_EVENT_MILLIS, timestamp)
        }
    }

    private companion object {
        /**
         * Changing any key string would leave values already stored under the old key unread.
         */
        const val LAST_ENGAGEMENT_EVENT_MILLIS = "last_engagement_event_millis"
        const val LAST_CHANNEL_ID_KEY = "last_channel_id_millis"
        const val LAST_VIDEO_ID_KEY = "last_video_id_millis"
    }
}
