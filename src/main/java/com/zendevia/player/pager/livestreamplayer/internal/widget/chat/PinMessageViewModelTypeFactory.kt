/*
 * Supplies a cached ViewModelProvider.Factory that builds PinMessageViewModel, whose only
 * dependency, the chat message repository, is looked up in the DI module.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.pinmessage.PinMessageViewModel

internal class PinMessageViewModelTypeFactory(private val module: DiModule) :
    TypeFactory<ViewModelProvider.Factory> {

    /**
     * Filled on the first build and kept, so every caller shares one Factory bound to the module
     * given at construction.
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
         * The repository is fetched from the module on each create call; modelClass is not checked
         * and the result is cast to T unchecked.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            PinMessageViewModel(
                chatMessagesRepository = module.provide(createKey("", ChatMessagesRepository::class.java), ParametersHolder()),
            ) as T
    }
}
