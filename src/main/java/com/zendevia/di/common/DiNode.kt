package com.zendevia.di.common

/** Something that provides values by key. */
interface DiNode {
    fun <T> provide(key: Key<T>, parametersHolder: ParametersHolder): T
}
