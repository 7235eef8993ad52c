/*
 * Collects the FilterFlow through a new ViewCountMapper that holds the downstream collector and
 * the view-count settings, so each collect call gets its own mapper.
 */
package com.zendevia.channelconn.internal.viewcount;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import com.zendevia.channelconn.internal.FilterFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class ViewCountMapFlow implements Flow {
    public final Flow source;
    public final ViewCountSettings settings;

    public ViewCountMapFlow(FilterFlow filterFlow, ViewCountSettings viewCountSettings) {
        this.source = filterFlow;
        this.settings = viewCountSettings;
    }

    @Override
    public final Object collect(final FlowCollector collector, Continuation continuation) {
        Object result = this.source.collect(new ViewCountMapper(collector, this.settings), continuation);
        // Only COROUTINE_SUSPENDED is forwarded as is; a completed upstream collection yields
        // Unit, the result a finished suspend call returns.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
