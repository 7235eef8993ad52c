/*
 * Lets a for loop walk a JSONArray as JSONObjects, and any element that is not an object throws
 * ClassCastException.
 */
@file:JvmName("ExtensionsKt")

package com.zendevia.utility.json

import org.json.JSONArray
import org.json.JSONObject

internal const val NULL = "null"

internal operator fun JSONArray.iterator(): Iterator<JSONObject> =
    (0 until length()).asSequence().map {
        get(it) as JSONObject
    }.iterator()
