/*
 * Wraps an Android Context in a holder object that exposes it unchanged.
 */
package com.zendevia.cta.internal

import android.content.Context

class ContextHolder(val context: Context)
