package com.zendevia.player.pager.livestreamplayer.internal.utils

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Groups the items into lists: a list goes out every [checkIntervalMillis] when items are waiting, or at once when
 * [maxSize] items have gathered; what is left goes out when the upstream ends.
 */
internal fun <T> Flow<T>.chunked(maxSize: Int, checkIntervalMillis: Long): Flow<List<T>> = channelFlow {
    val lock = Mutex()
    val pending = ArrayList<T>()
    suspend fun flush() {
        val chunk = lock.withLock { pending.toList().also { pending.clear() } }
        if (chunk.isNotEmpty()) send(chunk)
    }
    val ticker = launch {
        while (true) {
            delay(checkIntervalMillis)
            flush()
        }
    }
    collect { item ->
        val full = lock.withLock {
            pending += item
            pending.size >= maxSize
        }
        if (full) flush()
    }
    ticker.cancel()
    flush()
}
