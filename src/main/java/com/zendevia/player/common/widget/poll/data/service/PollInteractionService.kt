/*
 * Sends one poll answer and classifies the outcome. It gets a refreshed token, posts the guest id
 * and the option as JSON, then maps success, HTTP 422 and other errors to a PollInteractionResult.
 */
package com.zendevia.player.common.widget.poll.data.service

import com.zendevia.authentication.Authenticator
import com.zendevia.common.Interaction
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import com.zendevia.player.common.widget.poll.data.model.PollInteractionResult
import org.json.JSONObject

/**
 * Posts a viewer's poll answer as the question service posts an answer (the same interaction endpoint, signed, tagged
 * with this guest's id); the answer's `responses` are the votes per option.
 */
internal class PollInteractionService(
    private val guestId: String,
    private val authenticator: Authenticator,
    private val httpClient: HttpClient
) {

    suspend fun submitInteraction(poll: Interaction.Poll, option: String): PollInteractionResult {
        // The token is refreshed on every call; an invalid one fails the answer before any request
        // is made.
        val token = authenticator.getRefreshedToken()
        if (!token.isValid()) {
            return PollInteractionResult.Failed(Throwable("invalid Token"))
        }
        val payload = JSONObject().put("guest_id", guestId).put("value", option)
        val request = HttpRequest.Builder("/api/interactions/${poll.id}/submit_response")
            .headers(token.buildHeaders(mapOf("Content-Type" to "application/json")))
            .body(payload.toString()).useCache(false).method(HttpRequest.Method.POST)
            .build()
        return when (val requestState = httpClient.execute(request)) {
            is RequestState.Success -> {
                // A body that is not JSON, or has no responses object, still gives a Success with
                // an empty map. For example, {"responses":{"Red":2,"Blue":5}} maps Red to 2 and
                // Blue to 5, and optInt turns a non-numeric count into 0.
                val responses = runCatching { JSONObject(requestState.value).optJSONObject("responses") }.getOrNull()
                PollInteractionResult.Success(
                    responses?.keys()?.asSequence()?.associateWith { responses.optInt(it) }.orEmpty()
                )
            }
            is RequestState.Error ->
                if (requestState.code == 422) PollInteractionResult.AlreadyAnswered
                else PollInteractionResult.Failed(requestState.e)
        }
    }
}
