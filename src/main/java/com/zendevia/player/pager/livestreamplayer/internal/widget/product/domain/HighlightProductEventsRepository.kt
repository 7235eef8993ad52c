package com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain

import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.model.HighlightProductEvent
import kotlinx.coroutines.flow.Flow

/** The highlighted products' events of a livestream page (live: from the channel; replay: at the replay's position). */
internal interface HighlightProductEventsRepository {
    val highlightProductEventsFlow: Flow<HighlightProductEvent>
}
