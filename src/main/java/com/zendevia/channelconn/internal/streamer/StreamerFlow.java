/*
 * Each call to collect runs the wrapped FilterFlow and hands every upstream emission to a
 * StreamerMapper that holds the downstream collector and the streamer settings.
 */
package com.zendevia.channelconn.internal.streamer;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import com.zendevia.channelconn.internal.FilterFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class StreamerFlow implements Flow {
    public final Flow source;
    public final StreamerSettings settings;

    public StreamerFlow(FilterFlow filterFlow, StreamerSettings streamerSettings) {
        this.source = filterFlow;
        this.settings = streamerSettings;
    }

    @Override
    public final Object collect(final FlowCollector collector, Continuation continuation) {
        Object result = this.source.collect(new StreamerMapper(collector, this.settings), continuation);
        // A suspended upstream collection returns the COROUTINE_SUSPENDED marker as is; a finished
        // one returns Unit, as a completed suspend call must.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
