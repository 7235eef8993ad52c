/*
 * Requests a livestream's details through the shared HTTP client and wraps the outcome. The result
 * is Success with the parsed model, or Failed carrying either the client's error or the parse
 * exception.
 */
package com.zendevia.player.pager.livestreamplayer.internal.details.data.remote

import com.google.gson.Gson
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.model.LivestreamDetailsRemoteModel

/**
 * Fetches a livestream's details (its disabled entities and interactions). The tree names no path for it:
 * `GET /api/live_streams/<id>/details` stands for it.
 */
internal class LivestreamDetailsApi(private val httpClient: HttpClient) {

    suspend fun getDetails(livestreamId: String): LivestreamDetailsApiResult {
        // The client's cache is turned off for this request, so a stored reply is not reused.
        val request = HttpRequest.Builder("/api/live_streams/$livestreamId/details").useCache(false).build()
        return when (val state = httpClient.execute(request)) {
            is RequestState.Success -> runCatching {
                Gson().fromJson(state.value, LivestreamDetailsRemoteModel::class.java)
            }.fold(
                onSuccess = { LivestreamDetailsApiResult.Success(it) },
                onFailure = { LivestreamDetailsApiResult.Failed(it) },
            )
            is RequestState.Error -> LivestreamDetailsApiResult.Failed(state.e)
        }
    }
}
