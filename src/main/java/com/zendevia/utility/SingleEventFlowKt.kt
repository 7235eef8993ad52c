/*
 * Creates a shared flow with no replay for one-off events; it buffers one extra event and drops
 * newer ones while that slot is full.
 */
@file:JvmName("SingleEventFlowKt")

package com.zendevia.utility

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

@Suppress("FunctionName")
internal fun <T> SingleEventFlow(): MutableSharedFlow<T> =
    MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_LATEST)
