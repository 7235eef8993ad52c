package com.zendevia.shopping.internal

/** What a product hydrator reports. */
internal sealed interface Event {
    object HydrationCompleted : Event
}
