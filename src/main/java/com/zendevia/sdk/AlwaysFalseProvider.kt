/*
 * Binding factory that ignores its parameters and always returns false.
 */
package com.zendevia.sdk

import com.zendevia.di.common.ParametersHolder

internal object AlwaysFalseProvider : (ParametersHolder) -> Boolean {
    override fun invoke(it: ParametersHolder): Boolean {
        return false
    }
}
