/*
 * Contract for a scope in a tree: modules are registered into it, bind sets the parent, and
 * lookups report or return what its modules or its ancestors bind, with null for nothing.
 */
package com.zendevia.di.scope

import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.module.DiModule

/** A set of modules with an optional parent that answers what they cannot. */
interface DiScope {
    val scopeId: String
    val modules: MutableSet<DiModule>
    var parentScope: DiScope?

    fun module(module: DiModule)
    fun modules(modules: List<DiModule>)
    fun module(moduleLambda: DiModule.() -> Unit)
    fun modules(vararg modules: DiModule)
    fun bind(scope: DiScope)
    fun <T> find(key: Key<T>): Boolean
    fun <T> provide(key: Key<T>, parametersHolder: ParametersHolder): T?
    fun <T> provideOrNull(key: Key<T>, parametersHolder: ParametersHolder): T?
}
