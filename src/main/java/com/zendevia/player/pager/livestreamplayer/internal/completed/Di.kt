/*
 * Builds a dependency scope for one streamable, binding a random play id, the given id as
 * feedElementId, a replay flag set to true, a "Completed" logger, a TimeHelper and a
 * CompletedViewModel.
 */
package com.zendevia.player.pager.livestreamplayer.internal.completed

import com.zendevia.di.android.viewModel
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import java.util.UUID

internal fun livestreamCompletedScope(
    streamableId: String,
): DiScope = scope {
    module {
        singleProvide<String>("playId") { UUID.randomUUID().toString() }
        singleProvide<String>("feedElementId") { streamableId }
        // Bound under the qualifier string declared at the bottom of this file, which callers must
        // use to look it up.
        singleProvide<Boolean>(LIVESTREAM_IS_REPLAY_QUALIFIER) { true }
        singleProvide<LivestreamLogger> { LivestreamLogger("Completed") }
        factoryProvide<TimeHelper> { TimeHelper() }

        viewModel {
            CompletedViewModel(
                storyBlockProvider = inject(),
                completedStoryBlockObservable = inject(),
            )
        }
    }
}

const val LIVESTREAM_IS_REPLAY_QUALIFIER = "LIVESTREAM_IS_REPLAY_QUALIFIER"
