/*
 * Each call to collect runs the given FilterFlow with a new StatusMapper that wraps the downstream
 * collector and the status settings.
 */
package com.zendevia.channelconn.internal.status;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import com.zendevia.channelconn.internal.FilterFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class StatusFlow implements Flow {
    public final Flow source;
    public final StatusSettings settings;

    public StatusFlow(FilterFlow filterFlow, StatusSettings settings) {
        this.source = filterFlow;
        this.settings = settings;
    }

    @Override
    public final Object collect(final FlowCollector collector, Continuation continuation) {
        Object result = this.source.collect(new StatusMapper(collector, this.settings), continuation);
        // The suspension marker passes through unchanged so the caller can resume later; any
        // finished collection returns Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
