package com.zendevia.shopping.internal.bottomsheet

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent

/** The component's scope's unqualified binding of T; fails when there is none. */
internal inline fun <reified T> ScopeComponent.summon(): T =
    scope.provide(createKey("", T::class.java), ParametersHolder())
        ?: error("No value found for type ${T::class.java}")
