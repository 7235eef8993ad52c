package com.zendevia.storyblock.internal

import com.zendevia.di.common.ParametersHolder

/**
 * DI factory that ignores its parameters and always supplies the value true.
 */
object BooleanTrueFactory : (ParametersHolder) -> Any {
    override fun invoke(parametersHolder: ParametersHolder): Any {
        return true
    }
}
