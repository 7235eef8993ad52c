package com.zendevia.player.common

import java.io.Serializable

/**
 * Kind of trigger that started playback; [value] is its string form.
 */
enum class PlayTriggerType(val value: String) : Serializable {
    CLICK_PLAY("clickplay"),
    PLAY_TRIGGER("play_trigger"),
    PLAY_URL("playurl"),
    AUTO_PLAY("autoplay"),
    SWIPE_PLAY("swipeplay"),
    LAUNCH_PLAY("launchplay");

    companion object {
        /**
         * Fixed so serialized values stay readable as long as the constant is unchanged.
         */
        const val serialVersionUID: Long = 1
    }
}
