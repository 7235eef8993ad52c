package com.zendevia.sdk.internal.log

import com.zendevia.logger.DefaultLogWriter

/** The log writer an embed's scope (and the player launcher) writes the SDK's app-level messages with. */
internal class AppLog : DefaultLogWriter {

    override val tag = TAG

    companion object {
        const val TAG = "App"
    }
}
