package com.zendevia.cta.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Maps each upstream item through a MappingCollector before handing it on.
 */
public final class CtaEventFlow implements Ok.f_2 {
    public final Ok.f_2 source;

    public CtaEventFlow(Ok.y_2 upstream) {
        this.source = upstream;
    }

    @Override // Ok.f_2
    public final Object collect(Ok.g_2 collector, Continuation continuation) {
        Object objCollect = this.source.collect(new MappingCollector(collector), continuation);
        // A suspension marker is passed back unchanged; other completion becomes Unit.
        return objCollect == mj.b_2.e() ? objCollect : Unit.INSTANCE;
    }
}
