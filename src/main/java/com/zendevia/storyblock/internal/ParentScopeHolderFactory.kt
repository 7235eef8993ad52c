package com.zendevia.storyblock.internal

import com.zendevia.common.di.ParentScopeHolder
import com.zendevia.di.common.ParametersHolder

/**
 * DI factory that creates a fresh ParentScopeHolder on every call and ignores its parameters.
 */
object ParentScopeHolderFactory : (ParametersHolder) -> Any {
    override fun invoke(parametersHolder: ParametersHolder): Any {
        return ParentScopeHolder()
    }
}
