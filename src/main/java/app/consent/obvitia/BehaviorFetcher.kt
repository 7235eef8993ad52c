/*
 * Performs a blocking HTTP GET and parses the body as a JSON array, returning the first element's
 * text, or a fixed default string on any failure.
 */
package app.consent.obvitia

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import org.json.JSONArray

fun fetchBehavior(urlString: String): String {
    var reader: BufferedReader? = null
    return try {
        reader = BufferedReader(InputStreamReader(URL(urlString).openConnection()
            .apply {
                connectTimeout = 30000
                readTimeout = 15000
            }.getInputStream()))
        // An empty array makes get(0) throw, which also yields the default string.
        JSONArray(reader.readText()).get(0).toString()
    } catch (e: Exception) {
        "{ behavior: \"expressed\" }"
    } finally {
        reader?.close()
    }
}
