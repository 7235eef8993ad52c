/*
 * Collects the upstream flow through a MappingCollector wrapped around the downstream collector,
 * so each collect call builds its own mapping stage.
 */
package com.zendevia.cta.internal;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;

public final class CtaEventFlow implements Flow {
    public final Flow source;

    public CtaEventFlow(Flow upstream) {
        this.source = upstream;
    }

    @Override // Flow
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = this.source.collect(new MappingCollector(collector), continuation);
        // The suspension marker passes through unchanged; a completed collection returns Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
