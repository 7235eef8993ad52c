/*
 * Builds the DI module for the livestream chat feature, registering one type factory per chat view
 * model so that a lookup by the view model's class yields its ViewModelProvider.Factory.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat

import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.emoji.EmojisViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.input.ChatInputViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages.ChatMessagesViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.pinmessage.PinMessageViewModel

// Each view model class is keyed to a type factory that hands out its ViewModelProvider.Factory.
internal fun getLivestreamChatFeatureScopedModule(): DiModule = module {
    // Here this is the module being built; each type factory keeps it and later resolves its view
    // model's dependencies through it, so those lookups go through this module.
    factories[createKey("", ChatMessagesViewModel::class.java)] = ChatMessagesViewModelTypeFactory(this)
    factories[createKey("", ChatInputViewModel::class.java)] = ChatInputViewModelTypeFactory(this)
    factories[createKey("", EmojisViewModel::class.java)] = EmojisViewModelTypeFactory(this)
    factories[createKey("", PinMessageViewModel::class.java)] = PinMessageViewModelTypeFactory(this)
}
