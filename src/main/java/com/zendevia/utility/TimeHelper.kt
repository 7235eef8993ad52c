package com.zendevia.utility

/**
 * Clock and ISO formatting behind an interface so callers can swap the time source.
 */
interface TimeHelper {
    /**
     * Current time in milliseconds.
     */
    val nowTimeMillis: Long

    /**
     * [String] representing the current date and time in ISO format.
     */
    val nowTimeISO: String

    /**
     * Local date time in API format.
     */
    val nowTimeISOLocal: String

    /**
     * Converts millis value to iso time.
     * @param timestamp time in milliseconds.
     * @return iso time.
     */
    fun millisToIso(timestamp: Long): String
}
