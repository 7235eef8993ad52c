package com.zendevia.datatracking.internal.config.remote

import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState

/** A VAST document to fetch: a video's tracking events from the API, or an ad's VAST tag. */
internal sealed interface ConfigRequest

/** `GET /api/videos/<videoId>/events` on the API base, [params] as the query. */
internal data class EventRequest(val videoId: String, val params: Map<String, String>) : ConfigRequest

/** `GET` of the ad's VAST tag [url] as it is. */
internal data class VastTagRequest(val url: String) : ConfigRequest

internal sealed interface RemoteResult
internal data class RemoteSuccess(val xml: String) : RemoteResult
/** No answer, or a non-2xx one. */
internal object RemoteFailure : RemoteResult

/** Fetches VAST documents through the SDK's HTTP client, uncached. */
internal class ConfigDownloadManager(private val httpClient: HttpClient) {
    suspend fun download(request: ConfigRequest): RemoteResult {
        val builder = when (request) {
            is EventRequest -> HttpRequest.Builder("/api/videos/${request.videoId}/events").queryParameters(request.params)
            is VastTagRequest -> HttpRequest.Builder("").fullUrl(request.url)
        }
        return when (val result = httpClient.execute(builder.useCache(false).build())) {
            is RequestState.Success -> RemoteSuccess(result.value)
            is RequestState.Error -> RemoteFailure
        }
    }
}
