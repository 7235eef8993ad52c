/*
 * Registers the LocaleStore object for both LocaleController and LocaleProvider, so a locale set
 * through one is read through the other.
 */
package com.zendevia.common.locale

import com.zendevia.common.locale.internal.LocaleStore
import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule

val localeModule: DiModule = module {
    singleProvide(LocaleController::class.java, "") {
        LocaleStore
    }
    singleProvide(LocaleProvider::class.java, "") {
        LocaleStore
    }
}
