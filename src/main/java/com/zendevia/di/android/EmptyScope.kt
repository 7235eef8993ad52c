/*
 * A scope with no bindings of its own: registration and bind calls do nothing, and lookups go to
 * parentScope, giving false or null while no parent is set.
 */
package com.zendevia.di.android

import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.module.DiModule
import com.zendevia.di.scope.DiScope
import java.util.UUID

class EmptyScope : DiScope {
    /**
     * The random id per instance keeps its view model store names apart from those of other
     * scopes.
     */
    override val scopeId: String = UUID.randomUUID().toString()
    /**
     * Its own methods never add to this set.
     */
    override val modules: MutableSet<DiModule> = mutableSetOf()
    override var parentScope: DiScope? = null

    override fun module(module: DiModule) = Unit

    override fun modules(modules: List<DiModule>) = Unit

    override fun module(moduleLambda: (DiModule) -> Unit) = Unit

    override fun modules(vararg modules: DiModule) = Unit

    override fun bind(scope: DiScope) = Unit

    override fun <T> find(key: Key<T>): Boolean =
        parentScope?.find(key) ?: false

    override fun <T> provide(key: Key<T>, parametersHolder: ParametersHolder): T? =
        parentScope?.provide(key, parametersHolder)

    override fun <T> provideOrNull(key: Key<T>, parametersHolder: ParametersHolder): T? =
        parentScope?.provideOrNull(key, parametersHolder)
}
