/*
 * Holds one traffic-source key and value with an expiration timestamp, mapped to JSON fields by
 * Gson annotations.
 */
package com.zendevia.datatracking.commerce.trafficsource

import com.google.gson.annotations.SerializedName

data class TrafficSource(
    @SerializedName("key")
    val key: String,
    @SerializedName("value")
    val value: String,
    @SerializedName("expirationTimestamp")
    val expirationTimestamp: Long
)
