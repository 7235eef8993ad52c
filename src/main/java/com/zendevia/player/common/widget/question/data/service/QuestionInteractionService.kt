/*
 * Posts a guest's answer to one question interaction and turns the HTTP outcome into a
 * QuestionInteractionResult. submitInteraction gets a token from the authenticator and returns
 * Failed if the token is not valid. Otherwise it builds JSON headers from the token and a JSON
 * body holding the guest id, the value and an optional email. It then sends an uncached POST to
 * the question's submit_response endpoint.
 */
package com.zendevia.player.common.widget.question.data.service

import com.zendevia.authentication.Authenticator
import com.zendevia.authentication.Token
import com.zendevia.common.Interaction
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import com.zendevia.player.common.widget.question.data.model.QuestionInteractionResult
import org.json.JSONObject

internal class QuestionInteractionService(
    private val guestId: String,
    private val authenticator: Authenticator,
    private val httpClient: HttpClient
) {

    suspend fun submitInteraction(
        question: Interaction.Question,
        value: String,
        email: String?
    ): QuestionInteractionResult {
        val token = authenticator.getRefreshedToken()
        // No request is sent without a valid token, and the failure is returned rather than
        // thrown.
        if (!token.isValid()) {
            return QuestionInteractionResult.Failed(Throwable("invalid Token"))
        }
        val headers = token.buildHeaders(
            mapOf(KEY_CONTENT_TYPE to VALUE_CONTENT_TYPE_JSON)
        )
        val payload = JSONObject().apply {
            put(KEY_GUEST_ID, guestId)
            put(KEY_VALUE, value)
            // A null email adds no email key to the body.
            email?.let {
                put(KEY_EMAIL, email)
            }
        }
        return when (
            val requestState = httpClient.execute(
                HttpRequest.Builder(buildEndpoint(question.id)).headers(headers)
                    .body(payload.toString()).useCache(false).method(HttpRequest.Method.POST)
                    .build()
            )
        ) {
            is RequestState.Success -> QuestionInteractionResult.Success(question)
            is RequestState.Error ->
                if (requestState.code == HTTP_ERROR_CODE_UNPROCESSABLE_ENTITY) {
                    // A 422 response means the guest has already answered, so it maps to
                    // AlreadyAnswered instead of Failed; any other error code is returned as
                    // Failed with its throwable.
                    QuestionInteractionResult.AlreadyAnswered
                } else {
                    QuestionInteractionResult.Failed(requestState.e)
                }
        }
    }

    companion object {
        /**
         * For question id "q1" this gives "/api/interactions/q1/submit_response".
         */
        private fun buildEndpoint(questionId: String): String =
            "/api/interactions/$questionId/submit_response"

        private const val KEY_GUEST_ID = "guest_id"
        private const val KEY_VALUE = "value"
        private const val KEY_EMAIL = "email"
        private const val KEY_CONTENT_TYPE = "Content-Type"
        private const val VALUE_CONTENT_TYPE_JSON = "application/json"
        private const val HTTP_ERROR_CODE_UNPROCESSABLE_ENTITY = 422
    }
}
