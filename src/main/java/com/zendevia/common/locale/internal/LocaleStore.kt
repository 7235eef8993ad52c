/*
 * Holds one locale for the process, which LocaleProvider reads and LocaleController replaces.
 */
package com.zendevia.common.locale.internal

import com.zendevia.common.locale.LocaleController
import com.zendevia.common.locale.LocaleProvider
import java.util.Locale

internal object LocaleStore : LocaleProvider, LocaleController {

    /**
     * Starts as the JVM default when the object initializes, and is not updated if that default
     * changes later.
     */
    private var currentLocale: Locale = Locale.getDefault()

    override val locale: Locale
        get() = currentLocale

    override fun setLocale(locale: Locale) {
        currentLocale = locale
    }
}
