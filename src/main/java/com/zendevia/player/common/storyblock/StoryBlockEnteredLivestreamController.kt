/*
 * Tracks entering and exiting livestreams by id, and answers whether one is entered.
 */
package com.zendevia.player.common.storyblock

internal interface StoryBlockEnteredLivestreamController {
    fun onLivestreamEntered(id: String)
    fun onLivestreamExited(id: String)
    fun isEntered(id: String): Boolean
}
