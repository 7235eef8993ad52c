package com.zendevia.di.scope

import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl
import java.util.concurrent.ConcurrentHashMap

/** Scopes that are bound, by id; children find their parent here. */
internal object ScopeRegistry {
    val scopes: MutableMap<String, DiScope> = ConcurrentHashMap()
}

/** Owns a scope and binds it under the scope of the given parent id (the global one when unknown). */
interface ScopeComponent {
    val scope: DiScope

    fun bindDi(parentScopeId: String = "") {
        val current = scope
        current.parentScope = ScopeRegistry.scopes[parentScopeId]?.takeIf { it !== current } ?: GlobalDiScope
        ScopeRegistry.scopes[current.scopeId] = current
    }

    fun unbindDi() {
        ScopeRegistry.scopes.remove(scope.scopeId, scope)
        onScopeUnBinding()
    }

    /** Called when the scope is unbound (a view scope: when its view detaches). */
    fun onScopeUnBinding() {}
}

inline fun <reified T> ScopeComponent.lazyInject(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder(),
    lock: Any? = null,
): Lazy<T> = SynchronizedLazyImpl({
    scope.provide(createKey(qualifier, T::class.java), paramsHolder)
        ?: error("No value found for type ${T::class.java}")
}, lock)
