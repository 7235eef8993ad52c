/*
 * Runs an HttpRequest over HttpURLConnection on the IO dispatcher. It builds the URL, applies the
 * method, cache flag, timeouts, headers and optional body, then maps the status to a RequestState.
 * A 2xx body becomes Success, any other code becomes Error with the error body, and an IOException
 * becomes Error with code -1.
 */
package com.zendevia.network.http.internal

import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpClientConfigProvider
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** HttpClient on HttpURLConnection; runs on the IO dispatcher. */
internal class UrlConnectionHttpClient(private val config: HttpClientConfigProvider) : HttpClient {

    override suspend fun execute(request: HttpRequest): RequestState = withContext(Dispatchers.IO) {
        val url = request.getFinalUrl(config.baseUrl)
        config.logger.v("${request.method} $url")
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = request.method.name
                connection.useCaches = request.useCache
                // Connecting and reading get 15 seconds each.
                connection.connectTimeout = TIMEOUT_MILLIS
                connection.readTimeout = TIMEOUT_MILLIS
                request.headers.forEach { (key, value) -> connection.setRequestProperty(key, value) }
                request.body?.let { body ->
                    connection.doOutput = true
                    // doOutput is set before the stream is opened, and the body goes out as UTF-8
                    // bytes.
                    connection.outputStream.use { it.write(body.toByteArray()) }
                }
                // Reading responseCode sends the request and waits for the status.
                val code = connection.responseCode
                if (code in 200..299) {
                    RequestState.Success(connection.inputStream.use { it.readBytes().decodeToString() })
                } else {
                    // errorStream can be null, and then message is null.
                    val message = connection.errorStream?.use { it.readBytes().decodeToString() }
                    config.logger.w("$code from $url", null)
                    RequestState.Error(code, message, IOException("HTTP $code"))
                }
            } finally {
                // Runs after the body has been read, whether the status was a success or an error.
                connection.disconnect()
            }
        } catch (e: IOException) {
            config.logger.e("Request failed: $url", e)
            RequestState.Error(-1, e.message, e)
        }
    }

    private companion object {
        const val TIMEOUT_MILLIS = 15_000
    }
}
