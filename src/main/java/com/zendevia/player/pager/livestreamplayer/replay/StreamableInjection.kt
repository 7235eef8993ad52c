/*
 * Resolves the Streamable from the component's scope on invoke, building a key from the qualifier
 * and class and passing the held parameters.
 */
package com.zendevia.player.pager.livestreamplayer.replay

import com.zendevia.common.feed.Streamable
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent

/**
 * Resolves the [Streamable] from the scope of [component], failing when none is provided.
 */
class StreamableInjection(
    private val component: ScopeComponent,
    private val qualifier: String?,
    private val holder: ParametersHolder,
) : () -> Any {
    override fun invoke() = run {
        val kclass = Streamable::class.java
        // Null qualifier falls back to empty for the key.
        val key = createKey(qualifier.orEmpty(), kclass)
        val instance = component.scope.provideOrNull<Streamable>(key, holder)

        // No match leads to an IllegalStateException.
        instance ?: throw IllegalStateException("No value found for type ${kclass}")
    }
}
