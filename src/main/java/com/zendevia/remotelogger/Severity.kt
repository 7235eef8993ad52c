/*
 * Enum constants carry the lowercase string that is sent in payloads.
 */
package com.zendevia.remotelogger

enum class Severity(val value: String) {
    CRITICAL("critical"),
    WARNING("warning"),
    INFO("info")
}
