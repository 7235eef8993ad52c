/*
 * Wraps the system clock, turns milliseconds into seconds rounded to the microsecond, and parses
 * UTC timestamps by trying three patterns in order.
 */
package com.zendevia.player.pager.livestreamplayer.internal.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The livestream pages' clock: now, elapsed millis as seconds (microsecond precision), the server's UTC dates. */
internal class TimeHelper {

    fun currentTime(): Long = System.currentTimeMillis()

    /**
     * Milliseconds times 1000 give microseconds, which are rounded and divided by a million; e.g.
     * 1234 gives 1.234.
     */
    fun millisToSecondsAndMicrosecondsPrecision(millis: Long): Double = Math.round(millis * 1000.0) / 1_000_000.0

    fun parseUTCDate(date: String): Date? = UTC_FORMATS.firstNotNullOfOrNull { pattern ->
        try {
            // SimpleDateFormat reads S digits as milliseconds, so ".123456" would add 123456 ms;
            // the regex first keeps only the first three fraction digits.
            SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(date.replace(SUB_MILLIS_DIGITS, "\$1"))
        } catch (e: ParseException) {
            // A pattern that does not fit yields null, and the next one is tried; the result is
            // null if none fit.
            null
        }
    }

    private companion object {
        val UTC_FORMATS = listOf("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'")
        val SUB_MILLIS_DIGITS = Regex("""(\.\d{3})\d+""")
    }
}
