/*
 * Carries an error code and message, plus the causing throwable if any.
 */
package com.zendevia.player.errors

data class PlayerError(
    val code: Int,
    val message: String,
    val throwable: Throwable?,
)
