package com.zendevia.player.player.controller

import com.zendevia.player.player.commander.PlayerPlaybackCommander
import com.zendevia.player.player.observable.PlayerPlaybackObservable

/** Joins playback commands with playback state observation into one role. */
interface PlayerPlaybackController : PlayerPlaybackCommander, PlayerPlaybackObservable
