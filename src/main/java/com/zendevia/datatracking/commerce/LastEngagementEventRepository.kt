/*
 * Declares suspending storage for the most recent engagement's channel ID, video ID and event time
 * in milliseconds.
 */
package com.zendevia.datatracking.commerce

interface LastEngagementEventRepository {
    suspend fun getLastChannelId(): String?
    suspend fun saveLastChannelId(channelId: String)
    suspend fun getLastVideoId(): String?
    suspend fun saveLastVideoId(videoId: String)
    suspend fun getLastEngagementEventMillis(): Long
    suspend fun saveLastEngagementEventMillis(timestamp: Long)
}
