package app.ui.components

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

// Interaction source that accepts every interaction and never emits any
class InteractionSourceImpl : MutableInteractionSource {
    /**
     * Collectors of this flow complete at once with no items.
     */
    override val interactions: Flow<Interaction> = emptyFlow()
    override suspend fun emit(interaction: Interaction) {}
    /**
     * Reports success so callers never wait, though nothing is delivered.
     */
    override fun tryEmit(interaction: Interaction) = true
}
