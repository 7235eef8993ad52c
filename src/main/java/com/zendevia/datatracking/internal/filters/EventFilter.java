/*
 * A suspending predicate on a TrackingEvent whose continuation receives a Boolean.
 */
package com.zendevia.datatracking.internal.filters;

import com.zendevia.datatracking.TrackingEvent;

import kotlin.coroutines.Continuation;

public interface EventFilter {
    Object filter(TrackingEvent event,
                  Continuation<? super Boolean> continuation);
}
