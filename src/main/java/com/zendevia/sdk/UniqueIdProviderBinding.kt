/*
 * Supplies the unique id provider from its factory; it depends on nothing in the module and
 * ignores the parameters passed in.
 */
package com.zendevia.sdk

import com.zendevia.di.common.ParametersHolder
import com.zendevia.utility.UniqueIdProvider
import com.zendevia.utility.UniqueIdProviderFactory

internal object UniqueIdProviderBinding : (ParametersHolder) -> UniqueIdProvider {
    override fun invoke(parametersHolder: ParametersHolder): UniqueIdProvider {
        return UniqueIdProviderFactory.create()
    }
}
