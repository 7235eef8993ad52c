/*
 * Creates the writable bus through its factory when invoked, ignoring the parameters.
 */
package com.zendevia.sdk

import com.zendevia.bus.FwBus
import com.zendevia.bus.FwBusFactory
import com.zendevia.di.common.ParametersHolder

internal object FwBusBinding : (ParametersHolder) -> FwBus {
    override fun invoke(parametersHolder: ParametersHolder): FwBus {
        return FwBusFactory.create()
    }
}
