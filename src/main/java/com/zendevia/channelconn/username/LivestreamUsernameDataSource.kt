/*
 * Contract exposing username change events and a suspending update returning a typed outcome.
 */
package com.zendevia.channelconn.username

import kotlinx.coroutines.flow.Flow

interface LivestreamUsernameDataSource {
    val usernameEventFlow: Flow<LivestreamUsername>
    suspend fun updateUsername(username: String): LivestreamUsernameUpdateResult
}
