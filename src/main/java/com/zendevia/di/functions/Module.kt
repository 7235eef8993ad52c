@file:JvmName("ModuleKt")

package com.zendevia.di.functions

import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.DiParameter
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.di.module.DiModule
import com.zendevia.di.scope.DefaultDiScope
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.di.scope.ScopeRegistry

fun module(moduleLambda: DiModule.() -> Unit): DiModule = DiModule().apply(moduleLambda)

/** A new scope with its own id; it gets its parent when a component binds it. */
fun scope(scopeLambda: DiScope.() -> Unit): DiScope = DefaultDiScope().apply(scopeLambda)

/** Adds modules to the global scope. */
fun startDi(lambda: DiScope.() -> Unit) {
    GlobalDiScope.lambda()
}

fun parametersOf(vararg parameters: DiParameter<*>): ParametersHolder = ParametersHolder(parameters.toList())

/** True while a scope with this id is bound (the global scope always is). */
fun isScopeValid(scopeId: String): Boolean = scopeId == GlobalDiScope.scopeId || ScopeRegistry.scopes.containsKey(scopeId)

inline fun <reified T> DiScope.inject(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder(),
): Lazy<T> = SynchronizedLazyImpl({
    provide(createKey(qualifier, T::class.java), paramsHolder) ?: error("No value found for type ${T::class.java}")
})

inline fun <reified T> ScopeComponent.inject(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder(),
): Lazy<T> = SynchronizedLazyImpl({
    scope.provide(createKey(qualifier, T::class.java), paramsHolder) ?: error("No value found for type ${T::class.java}")
})
