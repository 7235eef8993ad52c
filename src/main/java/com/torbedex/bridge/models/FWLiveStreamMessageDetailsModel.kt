/*
 * Holds the optional message id, username and text of a live stream message.
 */
package com.torbedex.bridge.models

data class FWLiveStreamMessageDetailsModel(
    val messageId: String? = null,
    val username: String? = null,
    val text: String? = null,
)
