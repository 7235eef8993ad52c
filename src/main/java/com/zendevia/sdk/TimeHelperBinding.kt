/*
 * Supplies a time helper straight from TimeHelperFactory.create, taking nothing from the module or
 * the parameters.
 */
package com.zendevia.sdk

import com.zendevia.di.common.ParametersHolder
import com.zendevia.utility.TimeHelper
import com.zendevia.utility.TimeHelperFactory

internal object TimeHelperBinding : (ParametersHolder) -> TimeHelper {
    override fun invoke(parametersHolder: ParametersHolder): TimeHelper {
        return TimeHelperFactory.create()
    }
}
