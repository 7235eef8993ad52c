/*
 * Fetches a String from the component's scope on invoke, the key joining qualifier and the String
 * class, held parameters passed along.
 */
package com.zendevia.player.pager.livestreamplayer.replay

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent

/**
 * Resolves a String from the scope of [component], failing when none is provided.
 */
class StringInjection2(
    private val component: ScopeComponent,
    private val qualifier: String?,
    private val holder: ParametersHolder,
) : () -> Any {
    override fun invoke() = run {
        val kclass = String::class.java
        val key = createKey(qualifier.orEmpty(), kclass)
        // Null result throws rather than returning.
        val instance = component.scope.provideOrNull<String>(key, holder)

        instance ?: throw IllegalStateException("No value found for type ${kclass}")
    }
}
