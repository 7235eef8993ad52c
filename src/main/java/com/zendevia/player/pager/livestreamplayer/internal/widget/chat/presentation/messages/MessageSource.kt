/*
 * Holds the chat messages in one list behind a read-write lock. Each change (append, replace,
 * ordered insert, removal by id) takes the write lock, while reads can run together. Readers get a
 * snapshot copy, so later writes never alter a list already handed out.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages

import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

internal class MessageSource {

    private val lock = ReentrantReadWriteLock()
    private val internalList = ArrayList<ChatMessagesView.MessageItem>()

    fun appendMessageList(newList: List<ChatMessagesView.MessageItem>) {
        lock.write {
            internalList.addAll(newList)
        }
    }

    fun clearAndAppend(newList: List<ChatMessagesView.MessageItem>) {
        lock.write {
            internalList.clear()
            internalList.addAll(newList)
        }
    }

    val messages: List<ChatMessagesView.MessageItem> get() = lock.read {
        internalList.toList()
    }

    // Inserts the message before the first one with a later elapsed time
    fun recoverMessage(message: ChatMessagesView.MessageItem) {
        lock.write {
            // With elapsed times 1, 3, 5 and a new message at 3, the index is 2, so equal times
            // keep arrival order.
            val index: Int = internalList.indexOfFirst { chatMessageView ->
                chatMessageView.elapsedTime > message.elapsedTime
            }
            if (index == -1) {
                internalList.add(message)
            } else {
                internalList.add(index, message)
            }
        }
    }

    fun removeMessageById(id: String) {
        lock.write {
            // Only the first message with a matching id is removed.
            internalList.find { it.id == id }?.also {
                internalList.remove(it)
            }
        }
    }
}
