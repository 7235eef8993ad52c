package com.zendevia.common

import kotlin.text.Regex

class AsteriskNotationFilterMatcher {

    /**
     * An exact entry in patterns returns true before any regex is built. Otherwise the whole text
     * must match one pattern, e.g. ["a*", "b"] becomes "a.*|b", which matches "abc" but not "cab".
     */
    fun matches(text: String, patterns: List<String>): Boolean = if (patterns.contains(text)) true else buildRegexFromPatterns(patterns).matches(text)

    /**
     * Only "*" is translated. Other regex characters in a filter keep their regex meaning. An
     * empty list joins to "", which matches only empty text.
     */
    private fun buildRegexFromPatterns(filters: List<String>): Regex {
        // Join the filters with "|"
        val joinedFilters = filters.joinToString("|")

        // Replace "*" with the regex equivalent ".*"
        val regexPattern = joinedFilters.replace("*", ".*")

        // Return the regex pattern
        return Regex(regexPattern)
    }
}
