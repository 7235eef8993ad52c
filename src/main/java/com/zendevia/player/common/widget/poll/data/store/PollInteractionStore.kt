package com.zendevia.player.common.widget.poll.data.store

import com.zendevia.storage.KeyValueStorage

/** Remembers (in the SDK's key-value storage) the option this device picked in each poll. */
internal class PollInteractionStore(private val keyValueStorage: KeyValueStorage) {

    fun getAnswer(pollId: String): String? = keyValueStorage.getString(key(pollId)).ifEmpty { null }

    fun setAnswer(pollId: String, option: String) = keyValueStorage.setValue(key(pollId), option)

    private fun key(pollId: String) = "poll_answer_$pollId"
}
