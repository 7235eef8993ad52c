package com.zendevia.player.player.controller

import com.zendevia.player.player.commander.PlayerSeekCommander
import com.zendevia.player.player.observable.PlayerSeekObservable

/** Joins seek commands with seek observation into one role. */
interface PlayerSeekController : PlayerSeekCommander, PlayerSeekObservable
