package com.zendevia.player.common.widget.mute

import com.zendevia.common.widget.WidgetImage

/** The host's mute and unmute icons (null: the layout's own). */
internal data class MuteToggleUiState(
    val muteIcon: WidgetImage?,
    val unmuteIcon: WidgetImage?,
)
