package com.zendevia.remotelogger.internal.log

import java.util.ArrayDeque

/** The latest log payloads an appender has sent, oldest dropped first. */
internal class RemoteLogStore(private val capacity: Int = 100) {
    private val entries = ArrayDeque<Map<String, String>>()

    @Synchronized
    fun add(payload: Map<String, String>) {
        if (entries.size == capacity) entries.removeFirst()
        entries.addLast(payload)
    }

    @Synchronized
    fun entries(): List<Map<String, String>> = entries.toList()
}
