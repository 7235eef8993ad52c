/*
 * A CtaEvent that carries only the URL string to open.
 */
package com.zendevia.cta.internal

internal data class OpenUrl(val url: String) : CtaEvent
