/*
 * Returns the web socket URL captured at construction, unchanged, on every invocation.
 */
package com.zendevia.sdk

import com.zendevia.di.common.ParametersHolder

internal class WebSocketBaseUrlBinding(private val webSocket: String) : (ParametersHolder) -> String {
    override fun invoke(parametersHolder: ParametersHolder): String {
        return webSocket
    }
}
