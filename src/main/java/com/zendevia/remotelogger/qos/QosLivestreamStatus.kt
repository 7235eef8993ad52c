package com.zendevia.remotelogger.qos

/** Whether the livestream was playing (ACTIVE) or not (IDLE) when the measurement was taken. */
enum class QosLivestreamStatus(val value: String) {
    IDLE("idle"),
    ACTIVE("active"),
}
