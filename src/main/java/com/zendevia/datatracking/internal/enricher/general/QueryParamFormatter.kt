/*
 * Turns a map entry into "key=value" with no encoding of either part, for joining query params.
 */
package com.zendevia.datatracking.internal.enricher.general

/**
 * Formatter for query parameters.
 */
object QueryParamFormatter: (Map.Entry<String, String>) -> String {
    override fun invoke(entry: Map.Entry<String, String>): String {
        return entry.key + "=" + entry.value
    }
}
