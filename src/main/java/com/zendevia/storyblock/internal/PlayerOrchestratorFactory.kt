/*
 * DI factory that builds a new PlayerOrchestrator for one scope on each invoke. It takes the
 * scope's id, then resolves from the module the livestream player factory, an optional playback
 * event observer, the host app analytics reporter and the analytics events mapper, and passes them
 * in that order to the constructor.
 */
package com.zendevia.storyblock.internal

import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.di.scope.DiScope
import com.zendevia.livestream.LivestreamPlayerFactory
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.common.analytics.AnalyticsEventsMapper
import com.zendevia.player.lifecycle.PlaybackEventObserver

class PlayerOrchestratorFactory(
    private val scope: DiScope,
    private val diModule: DiModule
) : (ParametersHolder) -> Any? {

    /**
     * Returning non-null Any narrows the declared Any? result, which Kotlin permits for an
     * override.
     */
    override fun invoke(parametersHolder: ParametersHolder): Any {
        val scopeId = scope.scopeId
        val livestreamPlayerFactory: LivestreamPlayerFactory =
            diModule.provide(
                createKey("", LivestreamPlayerFactory::class.java),
                ParametersHolder()
            )
        // Unlike the other lookups, provideOrNull allows this binding to be missing, in which case
        // the orchestrator receives null.
        val playbackEventObserver: PlaybackEventObserver? =
            diModule.provideOrNull(
                createKey("", PlaybackEventObserver::class.java),
                ParametersHolder()
            )
        val hostAppAnalyticsReporter: HostAppAnalyticsReporter =
            diModule.provide(
                createKey("", HostAppAnalyticsReporter::class.java),
                ParametersHolder()
            )
        val analyticsEventsMapper: AnalyticsEventsMapper =
            diModule.provide(
                createKey("", AnalyticsEventsMapper::class.java),
                ParametersHolder()
            )
        return PlayerOrchestrator(
            scopeId,
            livestreamPlayerFactory,
            playbackEventObserver,
            hostAppAnalyticsReporter,
            analyticsEventsMapper,
        )
    }
}
