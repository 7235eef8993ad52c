/*
 * A suspending hook that takes a TrackingEvent and completes with Unit through the continuation.
 */
package com.zendevia.datatracking.internal.enricher;

import com.zendevia.datatracking.TrackingEvent;

import kotlin.coroutines.Continuation;

public interface EventEnricher {
    Object enrich(TrackingEvent event,
                  Continuation<? super kotlin.Unit> continuation);
}
