package com.zendevia.remotelogger.internal.qos.log

import com.zendevia.remotelogger.qos.QosEvent
import java.util.ArrayDeque

/** The latest QoS events a reporter has sent, oldest dropped first. */
internal class QosLogStore(private val capacity: Int = 100) {
    private val events = ArrayDeque<QosEvent>()

    @Synchronized
    fun add(event: QosEvent) {
        if (events.size == capacity) events.removeFirst()
        events.addLast(event)
    }

    @Synchronized
    fun events(): List<QosEvent> = events.toList()
}
