/*
 * Logs feature-toggle errors under the FeatureToggle tag, always with the INTERNAL log target.
 */
package com.zendevia.featuretoggle.internal

import com.zendevia.logger.DefaultLogWriter
import com.zendevia.logger.LogTarget

internal class ToggleLogger : DefaultLogWriter {
    override val tag: String = "FeatureToggle"

    fun e(message: String, e: Throwable?) = e(message, LogTarget.INTERNAL, e)
}
