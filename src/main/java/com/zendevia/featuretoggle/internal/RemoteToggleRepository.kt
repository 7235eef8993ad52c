/*
 * Fetches toggles for one OAuth app id from the feature flag endpoint on the IO dispatcher. Each
 * entry of the returned JSON object becomes a toggle.
 */
package com.zendevia.featuretoggle.internal

import com.zendevia.featuretoggle.Toggle
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class RemoteToggleRepository(
    private val httpClient: HttpClient,
    private val oauthAppId: String
) : ToggleRepository {

    override suspend fun loadToggles(): Set<Toggle> = withContext(Dispatchers.IO) {
        val request = HttpRequest.Builder("/api/feature_flags?oauth_app_uid=$oauthAppId")
            .method(HttpRequest.Method.GET)
            .build()

        // An error result becomes an empty set, which callers read as no remote data.
        when (val result = httpClient.execute(request)) {
            is RequestState.Success -> {
                val jsonObject = JSONObject(result.value)
                // Each top-level key becomes one toggle. optBoolean gives false for values that
                // aren't booleans or boolean strings, so {"a":true,"b":1} yields a=true and
                // b=false.
                jsonObject.keys().asSequence().map { key ->
                    Toggle(
                        key = key,
                        value = jsonObject.optBoolean(key)
                    )
                }.toSet()
            }

            is RequestState.Error -> emptySet()
        }
    }
}
