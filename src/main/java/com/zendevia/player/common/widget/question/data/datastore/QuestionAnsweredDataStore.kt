package com.zendevia.player.common.widget.question.data.datastore

import com.zendevia.storage.KeyValueStorage

/** Remembers (in the SDK's key-value storage) which questions this device has answered. */
internal class QuestionAnsweredDataStore(private val keyValueStorage: KeyValueStorage) {

    fun isAnswered(questionId: String): Boolean = keyValueStorage.getBoolean(key(questionId))

    fun setAnswered(questionId: String) = keyValueStorage.setValue(key(questionId), true)

    private fun key(questionId: String) = "question_answered_$questionId"
}
