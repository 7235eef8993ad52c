package com.zendevia.remotelogger.qos

/** Reports quality-of-service events to the pixel server. */
interface QosReporter {
    fun report(event: QosEvent)
}
