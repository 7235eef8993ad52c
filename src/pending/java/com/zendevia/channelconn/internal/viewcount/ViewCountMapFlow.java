package com.zendevia.channelconn.internal.viewcount;

import com.zendevia.channelconn.internal.FilterFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Same settings type as ViewCountFlow, but items pass through a ViewCountMapper rather than a
 * ViewCountCollector before reaching downstream.
 */
public final class ViewCountMapFlow implements Ok.f_2 {
    public final Ok.f_2 source;
    public final ViewCountSettings settings;

    public ViewCountMapFlow(FilterFlow filterFlow, ViewCountSettings viewCountSettings) {
        this.source = filterFlow;
        this.settings = viewCountSettings;
    }

    @Override
    public final Object collect(final Ok.g_2 collector, Continuation continuation) {
        Object objCollect = this.source.collect(new ViewCountMapper(collector, this.settings), continuation);
        // A suspension marker from the upstream collect is passed back unchanged; any other
        // completion is reported as Unit.
        return objCollect == mj.b_2.e() ? objCollect : Unit.INSTANCE;
    }
}
