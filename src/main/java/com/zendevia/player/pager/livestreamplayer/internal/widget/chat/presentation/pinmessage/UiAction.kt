/*
 * The two toggle actions that PinMessageViewModel applies and publishes.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.pinmessage

internal sealed class UiAction {
    object Collapse : UiAction()
    object Expand : UiAction()
}
