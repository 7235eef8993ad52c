/*
 * Builds a player button configuration from a JSON object. It reads seven nested objects, one per
 * button key, and passes each to FWButtonInfoDeserializer.deserialize. Null input returns null. A
 * key that is missing, or that holds something other than an object, reaches deserialize as null,
 * and what that produces is decided there.
 */
package com.torbedex.bridge.models

import org.json.JSONObject

object FWPlayerButtonConfigurationDeserializer {

    private const val VIDEO_DETAIL_BUTTON_KEY = "videoDetailButton"
    private const val CLOSE_BUTTON_KEY = "closeButton"
    private const val PIP_BUTTON_KEY = "pipButton"
    private const val MUTE_BUTTON_KEY = "muteButton"
    private const val UNMUTE_BUTTON_KEY = "unmuteButton"
    private const val PLAY_BUTTON_KEY = "playButton"
    private const val PAUSE_BUTTON_KEY = "pauseButton"

    fun fromJson(responseJson: JSONObject?): FWPlayerButtonConfigurationModel? {
        if (responseJson == null) { return null }

        // optJSONObject returns null instead of throwing when a key is absent or holds a
        // non-object value such as a string. So, unlike the other deserializers, no has() check is
        // needed here.
        val videoDetailButton = responseJson.optJSONObject(VIDEO_DETAIL_BUTTON_KEY)
        val closeButtonJson   = responseJson.optJSONObject(CLOSE_BUTTON_KEY)
        val pipButtonJson     = responseJson.optJSONObject(PIP_BUTTON_KEY)
        val muteButtonJson    = responseJson.optJSONObject(MUTE_BUTTON_KEY)
        val unmuteButtonJson  = responseJson.optJSONObject(UNMUTE_BUTTON_KEY)
        val playButtonJson    = responseJson.optJSONObject(PLAY_BUTTON_KEY)
        val pauseButtonJson   = responseJson.optJSONObject(PAUSE_BUTTON_KEY)

        // Each field is read from its own key. For example, JSON holding only closeButton passes
        // null to deserialize for the other six buttons.
        return FWPlayerButtonConfigurationModel(
            videoDetailButton = FWButtonInfoDeserializer.deserialize(videoDetailButton),
            closeButton       = FWButtonInfoDeserializer.deserialize(closeButtonJson),
            pipButton         = FWButtonInfoDeserializer.deserialize(pipButtonJson),
            muteButton        = FWButtonInfoDeserializer.deserialize(muteButtonJson),
            unmuteButton      = FWButtonInfoDeserializer.deserialize(unmuteButtonJson),
            playButton        = FWButtonInfoDeserializer.deserialize(playButtonJson),
            pauseButton       = FWButtonInfoDeserializer.deserialize(pauseButtonJson),
        )
    }
}
