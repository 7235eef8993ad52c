package com.zendevia.player.pager.livestreamplayer.internal.widget.heart

import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.channelconn.heart.LivestreamHeartDataSource
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain.HeartRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain.usecase.SendHeartUseCase
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.presentation.HeartViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.data.HeartRepositoryImpl

/**
 * Everything in this module is registered and looked up under the same heartTag, so a provider
 * stored under another tag would not be found by these lookups.
 */
internal val heartFeatureScopedModule = module {
    val heartTag = ""

    singleProvide<LivestreamLogger>(heartTag) {
        LivestreamLogger("Live", "Heart")
    }

    singleProvide<HeartRepository>(heartTag) {
        // The feedElementId key is the one lookup here not under heartTag; it must already be
        // bound in the enclosing scope.
        val feedElementId: String = provide(createKey("feedElementId"))
        val livestreamHeartDataSource: LivestreamHeartDataSource = provide(createKey(heartTag))
        val logger: LivestreamLogger = provide(createKey(heartTag))
        HeartRepositoryImpl(feedElementId, livestreamHeartDataSource, logger)
    }

    // A factory, so each request builds a new SendHeartUseCase, while the repository and logger it
    // receives are the single shared instances.
    factoryProvide<SendHeartUseCase>(heartTag) {
        val feedElementId: String = provide(createKey("feedElementId"))
        val videoInfo: VideoInfo = provide(createKey(heartTag))
        val heartRepository: HeartRepository = provide(createKey(heartTag))
        val logger: LivestreamLogger = provide(createKey(heartTag))
        val hostAppAnalyticsReporter: HostAppAnalyticsReporter = provide(createKey(heartTag))
        SendHeartUseCase(
            feedElementId,
            videoInfo,
            heartRepository,
            logger,
            hostAppAnalyticsReporter
        )
    }

    // The view model and the use case resolve the same single HeartRepository, so hearts it sends
    // and heartFlow it exposes go through one data source.
    viewModel<HeartViewModel>(heartTag) {
        val heartRepository: HeartRepository = provide(createKey(heartTag))
        val sendHeartUseCase: SendHeartUseCase = provide(createKey(heartTag))
        HeartViewModel(heartRepository, sendHeartUseCase)
    }
}
