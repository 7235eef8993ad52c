package com.zendevia.player.player.controller

import com.zendevia.player.player.commander.PlayerVolumeCommander
import com.zendevia.player.player.observable.PlayerVolumeObservable

/** Joins volume commands with volume observation into one role. */
interface PlayerVolumeController : PlayerVolumeCommander, PlayerVolumeObservable
