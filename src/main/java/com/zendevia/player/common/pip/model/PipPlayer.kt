/*
 * Holds an optional embed instance id and whether picture-in-picture is on for the active player.
 */
package com.zendevia.player.common.pip.model

data class PipPlayer(val embedInstanceId: String?, val isPipEnabledForActivePlayer: Boolean)
