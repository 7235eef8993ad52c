/*
 * Supplies a cached ViewModelProvider.Factory that builds ChatMessagesViewModel from the DI
 * module, passing it the chat message repository and a replay flag looked up under its own
 * qualifier.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages.ChatMessagesViewModel

internal class ChatMessagesViewModelTypeFactory(private val module: DiModule) :
    TypeFactory<ViewModelProvider.Factory> {

    private var factory: ViewModelProvider.Factory? = null

    // The first factory built is kept and returned for every later call.
    override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory =
        factory ?: Factory(paramsHolder, module).also { factory = it }

    /**
     * Keeps the module so dependencies are looked up when create runs, not when build runs.
     */
    private class Factory(
        private val paramsHolder: ParametersHolder,
        private val module: DiModule,
    ) : ViewModelProvider.Factory {

        /**
         * Whatever modelClass asks for, a ChatMessagesViewModel comes back through an unchecked
         * cast. Boolean::class.javaObjectType is the boxed java.lang.Boolean class rather than
         * primitive boolean, so the replay key is built on the boxed type.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ChatMessagesViewModel(
                chatMessagesRepository = module.provide(createKey("", ChatMessagesRepository::class.java), ParametersHolder()),
                isReplay = module.provide<Boolean>(
                    createKey("LIVESTREAM_IS_REPLAY_QUALIFIER", Boolean::class.javaObjectType),
                    ParametersHolder(),
                ),
            ) as T
    }
}
