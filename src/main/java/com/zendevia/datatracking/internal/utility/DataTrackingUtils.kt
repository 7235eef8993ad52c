/*
 * Maps player layout states to tracking labels, with null for no state or AUTO_PLAY, and hashes
 * text to lowercase SHA-256 hex; the object and the top-level function only forward to these
 * extensions.
 */
package com.zendevia.datatracking.internal.utility

import com.zendevia.player.player.layout.VideoPlayerLayoutState
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

internal fun VideoPlayerLayoutState?.stateName() = when(this) {
    null -> null
    VideoPlayerLayoutState.AUTO_PLAY -> null
    VideoPlayerLayoutState.MINIMIZED -> "minimized"
    VideoPlayerLayoutState.FULL_SCREEN -> "fullscreen"
    VideoPlayerLayoutState.DEFAULT -> "default"
}

internal fun String.sha256Hex(): String {
    return try {
        val digest = MessageDigest.getInstance("SHA-256").digest(this.toByteArray())
        // Each byte becomes two lowercase hex digits, with negative bytes wrapped (so -1 gives
        // "ff"), and the result is 64 characters long.
        digest.fold("") { str, it -> str + "%02x".format(it) }
    }
    catch (ex: NoSuchAlgorithmException) {
        throw RuntimeException(ex)
    }
}

/** The helpers above as callers name them: DataTrackingUtils.stateName(state), stateName(state). */
internal object DataTrackingUtils {
    fun stateName(state: VideoPlayerLayoutState?) = state.stateName()
    fun sha256Hex(text: String) = text.sha256Hex()
}

/**
 * Renamed on the JVM because it would otherwise clash with the extension's static signature.
 */
@JvmName("stateNameOf")
internal fun stateName(state: VideoPlayerLayoutState?) = state.stateName()
