/*
 * Reads the system clock and formats instants with SimpleDateFormat in the US locale, using a new
 * formatter on each call.
 */
package com.zendevia.utility.internal

import com.zendevia.utility.TimeHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The system clock, formatted as ISO 8601 in UTC or in the local zone. */
internal class TimeHelperImpl : TimeHelper {
    override val nowTimeMillis: Long
        get() = System.currentTimeMillis()

    /**
     * Reads the clock once and formats it in UTC with a literal Z; for example, 0 ms gives
     * 1970-01-01T00:00:00.000Z.
     */
    override val nowTimeISO: String
        get() = millisToIso(nowTimeMillis)

    /**
     * XXX prints the local zone's offset, such as +02:00, or Z when the offset is zero.
     */
    override val nowTimeISOLocal: String
        get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).format(Date(nowTimeMillis))

    override fun millisToIso(timestamp: Long): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(timestamp))
}
