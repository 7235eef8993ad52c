/*
 * Registers two bindings on a DI module: a single-instance SingleHostLogWriter built by
 * SingleHostLoggerFactory, and a factory that builds a SingleHostLivestreamPlayer under the
 * single-host qualifier. Each factory call resolves Context, the log writer and LivestreamTracker
 * from the same module, using an empty qualifier and empty parameters. It reads the livestream id
 * and playback URL from the call's own parameters. Those three dependencies must be resolvable
 * before a player is requested.
 */
package com.zendevia.livestream.singlehost.internal

import android.content.Context
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.livestream.LivestreamPlayer
import com.zendevia.livestream.singlehost.internal.log.SingleHostLogWriter
import com.zendevia.livestream.tracking.LivestreamTracker

internal object SingleHostModuleDefinition : (DiModule) -> Unit {
    override fun invoke(module: DiModule) {
        module.singleProvide(
            clazz = SingleHostLogWriter::class.java,
            qualifier = "",
            lambda = SingleHostLoggerFactory
        )

        module.factoryProvide(
            clazz = LivestreamPlayer::class.java,
            qualifier = "SINGLE_HOST_LIVESTREAM_PLAYER_QUALIFIER"
        ) { parametersHolder ->
            val context: Context = module.provide(createKey("", Context::class.java), ParametersHolder())
            // The id is looked up under the feedElementId key; if it is absent, error throws an
            // IllegalStateException and no player is built.
            val livestreamId: String = parametersHolder.getOrNull(String::class.java, "feedElementId")
                ?: error("No value found for type ${String::class.java}")
            // The URL is required in the same way and throws if the caller did not pass it under
            // this qualifier.
            val playbackUrl: String = parametersHolder.getOrNull(
                String::class.java,
                "SINGLE_HOST_LIVESTREAM_PLAYBACK_URL_QUALIFIER"
            ) ?: error("No value found for type ${String::class.java}")
            val logger: SingleHostLogWriter =
                module.provide(createKey("", SingleHostLogWriter::class.java), ParametersHolder())
            val tracker: LivestreamTracker =
                module.provide(createKey("", LivestreamTracker::class.java), ParametersHolder())

            SingleHostLivestreamPlayer(
                context = context,
                livestreamId = livestreamId,
                playbackUrl = playbackUrl,
                logger = logger,
                livestreamTracker = tracker
            )
        }
    }
}
