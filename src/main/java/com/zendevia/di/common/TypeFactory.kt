package com.zendevia.di.common

/** Builds the value of one binding. */
interface TypeFactory<T> {
    fun build(paramsHolder: ParametersHolder): T
}
