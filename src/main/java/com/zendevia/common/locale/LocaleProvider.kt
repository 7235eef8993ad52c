/*
 * Read access to the current locale, implemented by LocaleStore.
 */
package com.zendevia.common.locale

import java.util.Locale

interface LocaleProvider {

    val locale: Locale

}
