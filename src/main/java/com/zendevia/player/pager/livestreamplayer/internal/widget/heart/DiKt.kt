/*
 * Wires the heart widget for one livestream page: a logger and a repository are singles, the send
 * use case is a factory, and the view model is built from both the repository and the use case.
 * The repository and the use case read the page's id under the "feedElementId" key rather than
 * under heartTag. The data source, video info and analytics reporter are injected under heartTag
 * but are not provided by this module.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.heart

import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.channelconn.heart.LivestreamHeartDataSource
import com.zendevia.di.android.viewModel
import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain.HeartRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain.usecase.SendHeartUseCase
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.presentation.HeartViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.data.HeartRepositoryImpl

/**
 * Everything in this module is registered and looked up under the same heartTag, so a provider
 * stored under another tag would not be found by these lookups. A getter, so each live page's scope gets its own
 * (its singles are its livestream's).
 */
internal val heartFeatureScopedModule: DiModule get() = module {
    val heartTag = ""

    // Being a single, this logger is shared by the repository and by every use case built in the
    // same scope.
    singleProvide<LivestreamLogger>(heartTag) {
        LivestreamLogger("Live", "Heart")
    }

    singleProvide<HeartRepository>(heartTag) {
        // This id becomes the repository's livestreamId, which prefixes every log line it writes.
        val feedElementId: String = inject("feedElementId")
        val livestreamHeartDataSource: LivestreamHeartDataSource = inject(heartTag)
        val logger: LivestreamLogger = inject(heartTag)
        HeartRepositoryImpl(feedElementId, livestreamHeartDataSource, logger)
    }

    // A factory builds a new use case on each lookup, but each one gets the scope's single
    // repository, so the view model and its use case talk to the same repository.
    factoryProvide<SendHeartUseCase>(heartTag) {
        val feedElementId: String = inject("feedElementId")
        val videoInfo: VideoInfo = inject(heartTag)
        val heartRepository: HeartRepository = inject(heartTag)
        val logger: LivestreamLogger = inject(heartTag)
        val hostAppAnalyticsReporter: HostAppAnalyticsReporter = inject(heartTag)
        SendHeartUseCase(
            feedElementId,
            videoInfo,
            heartRepository,
            logger,
            hostAppAnalyticsReporter
        )
    }

    viewModel<HeartViewModel>(heartTag) {
        val heartRepository: HeartRepository = inject(heartTag)
        val sendHeartUseCase: SendHeartUseCase = inject(heartTag)
        HeartViewModel(heartRepository, sendHeartUseCase)
    }
}
