/*
 * Creates the session manager through its factory with no arguments; the incoming parameters are
 * ignored and nothing is taken from the module.
 */
package com.zendevia.sdk

import com.zendevia.di.common.ParametersHolder
import com.zendevia.sessionmanager.SessionManager
import com.zendevia.sessionmanager.SessionManagerFactory

internal object SessionManagerBinding : (ParametersHolder) -> SessionManager {
    override fun invoke(parametersHolder: ParametersHolder): SessionManager {
        return SessionManagerFactory.create()
    }
}
