package com.zendevia.channelconn.internal.status;

import Ok.f_2;
import Ok.g_2;

import com.zendevia.channelconn.internal.FilterFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Wraps a filtered flow so each collected item passes through a StatusMapper built from these
 * settings before reaching the downstream collector.
 */
public final class StatusFlow implements f_2 {
    public final f_2 source;
    public final StatusSettings settings;

    public StatusFlow(FilterFlow filterFlow, StatusSettings settings) {
        this.source = filterFlow;
        this.settings = settings;
    }

    @Override
    public final Object collect(final g_2 collector, Continuation continuation) {
        Object objCollect = this.source.collect(new StatusMapper(collector, this.settings), continuation);
        // A suspension marker from the upstream collect is passed back unchanged; any other
        // completion is reported as Unit.
        return objCollect == mj.b_2.e() ? objCollect : Unit.INSTANCE;
    }
}
