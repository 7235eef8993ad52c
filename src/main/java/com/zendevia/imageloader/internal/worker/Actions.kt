package com.zendevia.imageloader.internal.worker

/** Loads a bitmap in the background. */
internal typealias LoadBitmapAction = () -> Unit

/** Hands a result to the waiting views on the main thread. */
internal typealias NotifyTargetsAction = () -> Unit
