/*
 * Resolves a key in the newest module that binds it, otherwise up the parent chain, and returns
 * null when nothing binds it. Modules sit in a synchronized insertion-ordered set, and adding one
 * also makes this scope that module's fallback.
 */
package com.zendevia.di.scope

import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.module.DiModule
import java.util.Collections
import java.util.UUID

/** Looks a key up in its modules, newest first, then in the parent scope. */
internal open class DefaultDiScope(override val scopeId: String = UUID.randomUUID().toString()) : DiScope {
    override val modules: MutableSet<DiModule> = Collections.synchronizedSet(LinkedHashSet())
    @Volatile
    override var parentScope: DiScope? = null

    override fun module(module: DiModule) {
        // Re-adding a module already in the set keeps its first position, since DiModule compares
        // by identity and the set keeps insertion order, so it does not become newest.
        module.scope = this
        modules.add(module)
    }

    override fun modules(modules: List<DiModule>) = modules.forEach { module(it) }

    override fun module(moduleLambda: DiModule.() -> Unit) = module(DiModule().apply(moduleLambda))

    override fun modules(vararg modules: DiModule) = modules.forEach { module(it) }

    override fun bind(scope: DiScope) {
        parentScope = scope
    }

    /**
     * Scans a copy so iteration does not race other threads adding modules.
     */
    override fun <T> find(key: Key<T>): Boolean =
        modules.toList().any { it.canProvide(key) } || parentScope?.find(key) == true

    override fun <T> provide(key: Key<T>, parametersHolder: ParametersHolder): T? =
        provideOrNull(key, parametersHolder)

    override fun <T> provideOrNull(key: Key<T>, parametersHolder: ParametersHolder): T? {
        // The latest module wins, so bindings added again (a retried start-up) replace earlier ones.
        val module = modules.toList().lastOrNull { it.canProvide(key) }
        if (module != null) return module.provide(key, parametersHolder)
        return parentScope?.provideOrNull(key, parametersHolder)
    }
}
