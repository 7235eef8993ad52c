package com.zendevia.remotelogger.qos

import org.json.JSONObject

/** A quality-of-service measurement, sent under its name. */
interface QosEvent {
    val name: String
    fun toJson(): JSONObject
}
