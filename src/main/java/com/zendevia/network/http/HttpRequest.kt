/*
 * Builder starts from GET with no headers, no query, no body and caching on, and build copies its
 * settings into an immutable HttpRequest. UrlConnectionHttpClient then passes the configured base
 * URL to getFinalUrl to get the address it opens.
 */
package com.zendevia.network.http

import java.net.URLEncoder

/** One HTTP request: a path under the client's base URL, or a full URL. */
class HttpRequest private constructor(
    val path: String,
    val fullUrl: String?,
    val method: Method,
    val headers: Map<String, String>,
    val queryParameters: Map<String, String>,
    val body: String?,
    val useCache: Boolean,
) {
    enum class Method { GET, POST }

    /** The URL to call: the full URL, or the base URL and path, followed by the query parameters. */
    fun getFinalUrl(baseUrl: String): String {
        // A fullUrl that is set replaces both base URL and path; otherwise the two are joined with
        // no slash added, so base "a/" and path "b" give "a/b".
        val url = fullUrl ?: (baseUrl + path)
        if (queryParameters.isEmpty()) return url
        // Keys and values are form encoded as UTF-8, so a space becomes "+"; pairs follow the
        // map's iteration order.
        val query = queryParameters.entries.joinToString("&") { (key, value) ->
            URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8")
        }
        // A URL that already has a query gets the new pairs after "&", so "x?a=1" plus b=2 gives
        // "x?a=1&b=2".
        return url + (if (url.contains('?')) "&" else "?") + query
    }

    class Builder(private val path: String) {
        private var fullUrl: String? = null
        private var method = Method.GET
        private var headers: Map<String, String> = emptyMap()
        private var queryParameters: Map<String, String> = emptyMap()
        private var body: String? = null
        private var useCache = true

        fun fullUrl(fullUrl: String) = apply { this.fullUrl = fullUrl }
        fun method(method: Method) = apply { this.method = method }
        fun headers(headers: Map<String, String>) = apply { this.headers = headers }
        fun queryParameters(queryParameters: Map<String, String>) = apply { this.queryParameters = queryParameters }
        fun body(body: String) = apply { this.body = body }
        fun useCache(useCache: Boolean) = apply { this.useCache = useCache }

        fun build() = HttpRequest(path, fullUrl, method, headers, queryParameters, body, useCache)
    }
}
