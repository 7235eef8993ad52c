/*
 * Converts the parsed details into the domain model. Null lists count as empty, so a reply without
 * disabled entities or interactions still maps, with empty lists.
 */
package com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.mapper

import com.zendevia.common.Interaction
import com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.model.LivestreamDetailsRemoteModel
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.model.LivestreamDetail
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.model.LivestreamDetailEntity

/** Maps the remote details to the domain's; interactions of another type than poll or question are dropped. */
internal class LivestreamDetailMapper {

    fun map(remote: LivestreamDetailsRemoteModel): LivestreamDetail = LivestreamDetail(
        disabledEntities = remote.disabledEntities.orEmpty().map { LivestreamDetailEntity(it.entityId, it.entityType) },
        interactions = remote.interactions.orEmpty().mapNotNull {
            // Matching is exact: a type of "Poll" or "survey" falls to else, and mapNotNull drops
            // it. A missing prompt becomes empty text, missing options become an empty list, and a
            // null collect_email counts as false.
            when (it.interactionType) {
                "poll" -> Interaction.Poll(it.id, it.prompt.orEmpty(), it.options.orEmpty().map { o -> Interaction.Poll.PollOption(o.text) })
                "question" -> Interaction.Question(it.id, it.prompt.orEmpty(), it.collectEmail == true)
                else -> null
            }
        },
    )
}
