/*
 * Public livestream player contract that adds mute control and state observation to initialize,
 * joinChannel, leaveChannel and destroy. Each channel step returns a sealed result so callers can
 * tell a wrong state apart from other failures.
 */
package com.zendevia.livestream

import com.zendevia.common.PlayerMode
import com.zendevia.player.player.controller.PlayerMuteController

public interface LivestreamPlayer : PlayerMuteController, LivestreamStateObservable {
    /**
     * On success, the returned result carries the View that shows the stream.
     */
    public fun initialize(playerMode: PlayerMode): LivestreamInitializationResult
    public fun joinChannel(): LivestreamJoinChannelResult
    public fun leaveChannel(): LivestreamLeaveChannelResult
    public fun destroy()

    // State

    public val isInitialized: Boolean
    public val isInitializing: Boolean
    public val isStreaming: Boolean
    public val isPlaybackUrlValidationRequired: Boolean

    /**
     * Changes the mode after initialize has been given its first one.
     */
    public fun setPlayerMode(playerMode: PlayerMode)
}
