/*
 * Resolves a key to a built instance by searching only the first module in this scope that can
 * provide it, matching factory keys by string form, and otherwise defers to the parent scope.
 */
package com.zendevia.di.android

import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.scope.ScopeComponent

fun ScopeComponent.summonFactory(
    key: Key<*>,
    parametersHolder: ParametersHolder
): Any? {

    val foundInScope = scope.modules
        .firstOrNull { module ->
            module.canProvide(key)
        }
        ?.factories
        ?.toList()
        ?.firstOrNull { (key1, _) -> key1.toString() == key.toString() }
        ?.second
        ?.build(parametersHolder)

    if (foundInScope != null) return foundInScope

    // Yields null when this scope has no parent.
    return scope.parentScope?.provideOrNull(key, parametersHolder)
}
