package com.zendevia.storyblock.internal

import com.zendevia.di.common.ParametersHolder

/**
 * DI factory that returns the string it was constructed with on every call.
 */
class StringValueFactory(private val value: String) : (ParametersHolder) -> Any {
    override fun invoke(parametersHolder: ParametersHolder): Any {
        return value
    }
}
