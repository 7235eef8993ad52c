/*
 * Supplies the read-only bus from a separate factory call, createReadOnly, ignoring the incoming
 * parameters.
 */
package com.zendevia.sdk

import com.zendevia.bus.FwBusFactory
import com.zendevia.bus.FwReadOnlyBus
import com.zendevia.di.common.ParametersHolder

internal object FwReadOnlyBusBinding : (ParametersHolder) -> FwReadOnlyBus {
    override fun invoke(parametersHolder: ParametersHolder): FwReadOnlyBus {
        return FwBusFactory.createReadOnly()
    }
}
