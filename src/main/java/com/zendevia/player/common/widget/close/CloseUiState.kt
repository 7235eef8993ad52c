package com.zendevia.player.common.widget.close

import com.zendevia.common.widget.WidgetImage

/**
 * What the close button shows: the close icon, the story block's full-screen icon ("collapse"), the
 * picture-in-picture icon, or nothing; with the host's icons, if any.
 */
internal data class CloseUiState(
    val isCloseButtonVisible: Boolean = false,
    val isCollapseButtonVisible: Boolean = false,
    val isPipButtonVisible: Boolean = false,
    val closeButtonIcon: WidgetImage?,
    val pipButtonIcon: WidgetImage?,
    val shouldHideFullScreenIcon: Boolean = false,
) {
    val hideFullScreenIcon: Boolean
        get() = shouldHideFullScreenIcon
    val isFullScreenVisible: Boolean
        get() = isCollapseButtonVisible
    val isPipVisible: Boolean
        get() = isPipButtonVisible
    val isCloseVisible: Boolean
        get() = isCloseButtonVisible
    val customPipIcon: WidgetImage?
        get() = pipButtonIcon
    val customCloseIcon: WidgetImage?
        get() = closeButtonIcon
}
