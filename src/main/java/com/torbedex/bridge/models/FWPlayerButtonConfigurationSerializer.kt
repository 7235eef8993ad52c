/*
 * Converts a player button configuration into an org.json object. Each of the seven buttons goes
 * through FWButtonInfoSerializer and is stored under its own constant key, so these keys must
 * match whatever reads the JSON.
 */
package com.torbedex.bridge.models

import org.json.JSONObject

internal object FWPlayerButtonConfigurationSerializer {
    private const val VIDEO_DETAIL_BUTTON_KEY = "videoDetailButton"
    private const val CLOSE_BUTTON_KEY = "closeButton"
    private const val PIP_BUTTON_KEY = "pipButton"
    private const val MUTE_BUTTON_KEY = "muteButton"
    private const val UNMUTE_BUTTON_KEY = "unmuteButton"
    private const val PLAY_BUTTON_KEY = "playButton"
    private const val PAUSE_BUTTON_KEY = "pauseButton"

    /**
     * A null receiver returns null, not an empty object. If the button serializer returns null for
     * a button, org.json's put drops that key instead of storing a null.
     */
    fun FWPlayerButtonConfigurationModel?.toJson(): JSONObject? {
        if (this == null) return null
        return JSONObject().apply {
            put(VIDEO_DETAIL_BUTTON_KEY, FWButtonInfoSerializer.serialize(videoDetailButton))
            put(CLOSE_BUTTON_KEY, FWButtonInfoSerializer.serialize(closeButton))
            put(PIP_BUTTON_KEY, FWButtonInfoSerializer.serialize(pipButton))
            put(MUTE_BUTTON_KEY, FWButtonInfoSerializer.serialize(muteButton))
            put(UNMUTE_BUTTON_KEY, FWButtonInfoSerializer.serialize(unmuteButton))
            put(PLAY_BUTTON_KEY, FWButtonInfoSerializer.serialize(playButton))
            put(PAUSE_BUTTON_KEY, FWButtonInfoSerializer.serialize(pauseButton))
        }
    }
}
