package com.zendevia.ads.player.fwai.internal

/** Starts playback of the prepared ad. */
internal object PlayPlayerAction : ClearSignal

/** Pauses the ad's player. */
internal object PausePlayerAction : ClearSignal

/** Resumes the ad's player. */
internal object ResumePlayerAction : ClearSignal

/** Rewinds the ad to its start. */
internal class RestartVideoAction : ClearSignal

/** Tells the CTA button whether the ad's page is shown. */
internal data class PlayerVisibilityAction(val isVisible: Boolean) : ClearSignal
