/*
 * Sealed set of transition kinds, each holding the Playable involved; subclasses add no state of
 * their own.
 */
package com.zendevia.player.common

sealed class Transition(
    val playable: Playable,
) {
    class PlaylistChanged(playable: Playable) : Transition(playable)
    class Auto(playable: Playable) : Transition(playable)
    class Repeat(playable: Playable) : Transition(playable)
    class Seek(playable: Playable) : Transition(playable)
}
