/*
 * Function object the DI container calls with a parameter holder; it ignores the parameters and
 * builds a new SingleHostLogWriter on each call.
 */
package com.zendevia.livestream.singlehost.internal

import com.zendevia.di.common.ParametersHolder
import com.zendevia.livestream.singlehost.internal.log.SingleHostLogWriter

internal object SingleHostLoggerFactory : (ParametersHolder) -> SingleHostLogWriter {
    override fun invoke(parameters: ParametersHolder): SingleHostLogWriter {
        return SingleHostLogWriter()
    }
}
