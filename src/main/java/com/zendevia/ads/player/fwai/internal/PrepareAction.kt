/*
 * A ClearSignal that carries one Playable to prepare. Its hash is the playable's hash times 31,
 * and its text always reports playWhenReady=false.
 */
package com.zendevia.ads.player.fwai.internal

import com.zendevia.player.common.Playable

internal data class PrepareAction(val playable: Playable) : ClearSignal {
    override fun hashCode(): Int = playable.hashCode() * 31

    override fun toString(): String = "Prepare(playable=$playable, playWhenReady=false)"
}
