/*
 * Three singleton commands for pausing, playing or resetting the announcement animation.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.presentation

internal sealed interface AnnouncementUiAction {
    object PauseAnimation : AnnouncementUiAction
    object PlayAnimation : AnnouncementUiAction
    object ResetAnimation : AnnouncementUiAction
}
