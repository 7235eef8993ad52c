package com.zendevia.datatracking.internal.request

/** The parameters of a pixel request, which enrichers add to. */
interface PixelRequestScope {
    val params: MutableMap<String, Any?>

    fun addParams(params: Map<String, Any?>)
}
