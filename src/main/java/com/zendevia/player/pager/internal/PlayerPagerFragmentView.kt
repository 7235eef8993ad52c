package com.zendevia.player.pager.internal

/** What the pager fragment's presenter drives: setting the pager up at an index, and closing the player. */
internal interface PlayerPagerFragmentView {
    fun initialize(selectedIndex: Int)

    fun close()
}
