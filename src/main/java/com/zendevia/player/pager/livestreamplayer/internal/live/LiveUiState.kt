package com.zendevia.player.pager.livestreamplayer.internal.live

/**
 * What the live page shows, as the view model builds it from its state; the page reads the views' visibility from
 * it (the chat's parts with the chat, the poll and question while entered and not collapsed, the bottom buttons with
 * the controls, the previous/next arrows with the navigation; the screen stays on while the stream is live).
 */
internal data class LiveUiState(
    val isLoading: Boolean = false,
    val showFailure: Boolean = false,
    val showEnterButton: Boolean = false,
    val showBadge: Boolean = false,
    val isPlayerVisible: Boolean = false,
    val isCloseVisible: Boolean = false,
    val isMoreVisible: Boolean = false,
    val isTitleVisible: Boolean = false,
    val isRegionLockModalVisible: Boolean = false,
    val isHeartVisible: Boolean = false,
    val isChatVisible: Boolean = false,
    val isNavigationVisible: Boolean = false,
    val isScrollableViewFocused: Boolean = false,
    val isControlsVisible: Boolean = false,
    val isInteractionVisible: Boolean = false,
    val isShoppingBagAvailable: Boolean = false,
    val isVolumeIndicatorVisible: Boolean = false,
    val isTakeOverEnabled: Boolean = false,
    val isEnterStoryBlockVisible: Boolean = false,
    val isStreamerRectEnabled: Boolean = false,
    val isLiveCaptionEnabled: Boolean = false,
) {
    val isEnterBtnVisible get() = showEnterButton
    val isChatInputVisible get() = isChatVisible
    val isChatEmojisVisible get() = isChatVisible
    val isChatMessagesVisible get() = isChatVisible
    val isPinnedMessageVisible get() = isChatVisible
    val isUpdateNameVisible get() = isChatVisible && isControlsVisible
    val isHighlightedProductsVisible get() = isInteractionVisible
    val isPollVisible get() = isPlayerVisible && !isEnterStoryBlockVisible
    val isQuestionVisible get() = isPlayerVisible && !isEnterStoryBlockVisible
    val isShoppingBagVisible get() = isShoppingBagAvailable && isControlsVisible
    val isBottomButtonsVisible get() = isControlsVisible
    val isSwipeAllowed get() = isNavigationVisible
    val isLiveCaptionVisible get() = isLiveCaptionEnabled
    val isBadgeVisible get() = showBadge
    val keepScreenOn get() = isPlayerVisible || showEnterButton
}
