package com.zendevia.player.common.widget

/** A widget that changes with TalkBack turning on or off. */
interface TalkbackSupport {
    fun setTalkbackMode(isTalkbackOn: Boolean)
}
