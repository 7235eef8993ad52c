/*
 * Registers the active-streamers repository for the streamer feature, building
 * ActiveStreamersRepositoryImpl from a LivestreamStreamerDataSource that the same container
 * resolves.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live.streamer

import com.zendevia.channelconn.streamer.LivestreamStreamerDataSource
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.live.streamer.data.ActiveStreamersRepositoryImpl
import com.zendevia.player.pager.livestreamplayer.internal.live.streamer.domain.ActiveStreamersRepository

/**
 * This is a custom getter, so each read of the property builds a new module definition.
 */
val streamerFeatureScopedModule: DiModule
    get() = module {
        singleProvide(ActiveStreamersRepository::class.java, "") {
            // Consumers get the repository only through its domain interface.
            ActiveStreamersRepositoryImpl(
                livestreamStreamerDataSource = provide(
                    createKey("", LivestreamStreamerDataSource::class.java),
                    ParametersHolder()
                )
            )
        }
    }
