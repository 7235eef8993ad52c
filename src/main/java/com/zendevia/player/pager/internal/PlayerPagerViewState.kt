/*
 * Lists the states the player pager screen can be in: loading, playing at an index, a full feed
 * list with its selected playable index, appended elements, dismissal, or a failed feed load.
 */
package com.zendevia.player.pager.internal

import com.zendevia.common.feed.FeedElement

internal sealed interface PlayerPagerViewState {

    object Loading : PlayerPagerViewState

    data class PlayPlayer(
        val index: Int
    ) : PlayerPagerViewState

    data class LoadData(
        val feedElements: List<FeedElement>,
        val selectedPlayableIndex: Int
    ) : PlayerPagerViewState

    data class AppendData(
        val feedElements: List<FeedElement>,
    ) : PlayerPagerViewState

    object DismissPlayer : PlayerPagerViewState

    object VideoFeedsLoadingFailed : PlayerPagerViewState

}
