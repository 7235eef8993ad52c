/*
 * Returns the user id captured at construction, so every invocation yields the same string.
 */
package com.zendevia.sdk

import com.zendevia.di.common.ParametersHolder

internal class GeneratedUserIdBinding(private val generatedUserId: String) : (ParametersHolder) -> String {
    override fun invoke(parametersHolder: ParametersHolder): String {
        return generatedUserId
    }
}
