/*
 * Supplies the ViewModelProvider.Factory that builds ChatInputViewModel, pulling its five
 * dependencies (video info, username and chat message repositories, logger and host-app analytics
 * reporter) from the DI module given at construction. build hands out one cached Factory, and each
 * create call on that Factory asks the module for every dependency anew.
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
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.input.ChatInputViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository

internal class ChatInputViewModelTypeFactory(private val module: DiModule):
    TypeFactory<ViewModelProvider.Factory> {

    /**
     * Null until the first build; once set it is never replaced, so the paramsHolder passed to
     * later build calls is not used.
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
         * modelClass is not consulted: a ChatInputViewModel is always returned and the cast to T
         * is unchecked, so callers must ask for that class.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ChatInputViewModel(
                videoInfo = module.provide(createKey("", VideoInfo::class.java), ParametersHolder()),
                usernameRepository = module.provide(createKey("", UsernameRepository::class.java), ParametersHolder()),
                chatMessagesRepository = module.provide(createKey("", ChatMessagesRepository::class.java), ParametersHolder()),
                logger = module.provide(createKey("", LivestreamLogger::class.java), ParametersHolder()),
                hostAppAnalyticsReporter = module.provide(createKey("", HostAppAnalyticsReporter::class.java), ParametersHolder()),
            ) as T
    }
}
