package com.zendevia.player.common.widget.close

/** What a click on the close button asks the page to do. */
internal sealed interface CloseUiAction {
    object OnCloseClicked : CloseUiAction
    object OnFullscreenClicked : CloseUiAction
}
