/*
 * Supplies the ViewModelProvider.Factory that builds EmojisViewModel, taking the same five kinds
 * of dependency as ChatInputViewModel (video info, username and chat message repositories,
 * livestream logger, host-app analytics reporter) from the DI module. build hands out one cached
 * Factory, and each create call on it queries the module for all five.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.emoji.EmojisViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository

internal class EmojisViewModelTypeFactory(private val module: DiModule) :
    TypeFactory<ViewModelProvider.Factory> {

    /**
     * Null until the first build; after that it holds the cached Factory, which keeps the first
     * paramsHolder passed in.
     */
    private var factory: ViewModelProvider.Factory? = null

    // The first factory built is kept and returned for every later call.
    override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory =
        factory ?: Factory(paramsHolder, module).also { factory = it }

    private class Factory(
        private val paramsHolder: ParametersHolder,
        private val module: DiModule,
    ) : ViewModelProvider.Factory {

        /**
         * modelClass is ignored and an EmojisViewModel is always returned through an unchecked
         * cast, so the caller must request that class.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            EmojisViewModel(
                videoInfo = module.provide(createKey("", VideoInfo::class.java), ParametersHolder()),
                usernameRepository = module.provide(createKey("", UsernameRepository::class.java), ParametersHolder()),
                chatMessagesRepository = module.provide(createKey("", ChatMessagesRepository::class.java), ParametersHolder()),
                livestreamLogger = module.provide(createKey("", LivestreamLogger::class.java), ParametersHolder()),
                hostAppAnalyticsReporter = module.provide(createKey("", HostAppAnalyticsReporter::class.java), ParametersHolder()),
            ) as T
    }
}
