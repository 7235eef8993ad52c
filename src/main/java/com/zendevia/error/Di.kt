/*
 * Builds a dependency module that creates one ErrorReportingHub and exposes it as both
 * FwErrorReporter and FwErrorObservable, so errors reported through one reach listeners added
 * through the other.
 */
package com.zendevia.error

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule
import com.zendevia.error.internal.ErrorReportingHub

public fun getErrorReportingServiceScopedModule(): DiModule = module {
    singleProvide(ErrorReportingHub::class.java, "") {
        ErrorReportingHub()
    }
    // Reporter and observable both resolve to the shared hub instance
    singleProvide(FwErrorReporter::class.java, "") {
        // The empty qualifier must match the hub's own registration above, or this lookup won't
        // find that binding.
        provide(createKey("", ErrorReportingHub::class.java), ParametersHolder())
    }
    singleProvide(FwErrorObservable::class.java, "") {
        provide(createKey("", ErrorReportingHub::class.java), ParametersHolder())
    }
}
