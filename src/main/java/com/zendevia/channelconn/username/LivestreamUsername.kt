/*
 * Immutable value holding one livestream username, compared by its text.
 */
package com.zendevia.channelconn.username

data class LivestreamUsername(val username: String)
