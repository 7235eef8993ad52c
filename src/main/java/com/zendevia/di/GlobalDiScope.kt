/*
 * Root scope: every DiScope call goes to one DefaultDiScope built with "", and its reified helpers
 * turn a type and qualifier into a key, so Int and Integer match.
 */
package com.zendevia.di

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DefaultDiScope
import com.zendevia.di.scope.DiScope

/** The root scope that startDi fills; every other scope ends here. */
object GlobalDiScope : DiScope by DefaultDiScope("") {

    inline fun <reified T> find(qualifier: String = ""): Boolean = find(createKey(qualifier, T::class.java))

    /**
     * A null from provide becomes an IllegalStateException naming the class.
     */
    inline fun <reified T> get(
        qualifier: String = "",
        parameters: () -> ParametersHolder = { ParametersHolder() },
    ): T = provide(createKey(qualifier, T::class.java), parameters())
        ?: error("No value found for type ${T::class.java}")
}
