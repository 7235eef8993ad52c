/*
 * Builds a dependency scope for one video's player. The given id is bound as a qualified string
 * and a random play id is bound next to it. The view model and the question and poll event
 * repositories all read the id from that binding, so they share one video. The shopping scoped
 * module is added after these bindings.
 */
package com.zendevia.player.pager.videoplayer

import com.zendevia.di.android.viewModel
import com.zendevia.di.functions.scope
import com.zendevia.player.common.widget.poll.data.PollEventsRepositoryVideoImpl
import com.zendevia.player.common.widget.poll.domain.PollEventsRepository
import com.zendevia.player.common.widget.question.data.QuestionEventsRepositoryVideoImpl
import com.zendevia.player.common.widget.question.domain.QuestionEventsRepository
import com.zendevia.player.pager.videoplayer.internal.VideoPlayerViewModel
import com.zendevia.shopping.shoppingFeatureScopedModule
import java.util.UUID

fun videoPlayerFeatureScope(videoId: String) = scope {

    module {

        // Each scope gets a fresh random play id
        singleProvide<String>(qualifier = "playId") { UUID.randomUUID().toString() }

        // The view model and both repositories inject this binding as their videoId, so they all
        // resolve the same constructor argument.
        singleProvide<String>(qualifier = "feedElementId") { videoId }

        viewModel {
            // The auto-play flag and the unqualified dependencies have no provider in this module
            // and resolve from elsewhere.
            VideoPlayerViewModel(
                playId = inject("playId"),
                videoId = inject("feedElementId"),
                moreOptionsViewHelper = inject(),
                storyBlockObservable = inject(),
                playerFeedElementRepository = inject(),
                eventTracker = inject(),
                isAutoPlayEnabled = inject("STORY_BLOCK_ENABLE_AUTO_PLAY_QUALIFIER")
            )
        }

        singleProvide<QuestionEventsRepository>(qualifier = "") {
            QuestionEventsRepositoryVideoImpl(
                videoId = inject("feedElementId"),
                playerFeedElementRepository = inject(),
                questionInteractionService = inject(),
                questionDataStore = inject()
            )
        }

        singleProvide<PollEventsRepository>(qualifier = "") {
            PollEventsRepositoryVideoImpl(
                videoId = inject("feedElementId"),
                playerFeedElementRepository = inject(),
                pollInteractionService = inject(),
                pollInteractionStore = inject(),
                logger = inject()
            )
        }
    }

    // Adds the shopping feature's bindings to this same scope.
    module(shoppingFeatureScopedModule)
}
