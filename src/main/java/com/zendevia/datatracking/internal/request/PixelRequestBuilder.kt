package com.zendevia.datatracking.internal.request

/**
 * A pixel event (name and parameters, in the order added; a later value replaces an earlier one of
 * the same key). The events call the setters under several names; all add to the same parameters.
 */
class PixelRequestBuilder(val eventName: String, val version: Int = 1) : PixelRequestScope, TrackingRequest {
    override val params: MutableMap<String, Any?> = LinkedHashMap()
    val parameters: MutableMap<String, Any?> get() = params

    fun add(key: String, value: Any?) { params[key] = value }
    fun add(values: Map<String, Any?>) { params.putAll(values) }
    fun addAll(values: Map<String, Any?>) = add(values)
    fun addParam(key: String, value: Any?) = add(key, value)
    override fun addParams(params: Map<String, Any?>) = add(params)
    fun param(key: String, value: Any?) = add(key, value)
    fun params(values: Map<String, Any?>) = add(values)
    fun parameter(key: String, value: Any?) = add(key, value)
    fun parameters(values: Map<String, Any?>) = add(values)
    fun addParameter(key: String, value: Any?) = add(key, value)
    fun addParameters(values: Map<String, Any?>) = add(values)
    fun put(key: String, value: Any?) = add(key, value)
    fun putAll(values: Map<String, Any?>) = add(values)
}
