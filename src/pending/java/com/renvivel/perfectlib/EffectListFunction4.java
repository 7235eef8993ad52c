/*
 * Builds an RxJava Function that turns an emitted List into a result from PhotoMakeupInternal,
 * using an owner, index and config fixed at creation.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Captures index and config; the emitted List is supplied last.
 */
final class EffectListFunction4 implements Function {

    private final PhotoMakeupInternal owner;
    private final int index;
    private final EffectConfig config;

    private EffectListFunction4(PhotoMakeupInternal owner, int index, EffectConfig config) {
        this.owner = owner;
        this.index = index;
        this.config = config;
    }

    public static Function create(PhotoMakeupInternal owner, int index,
                                  EffectConfig config) {
        return new EffectListFunction4(owner, index, config);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // The captured values go first in fixed order. A non-List emission fails the cast with
        // ClassCastException, which errors the stream.
        return PhotoMakeupInternal.access$6000(owner, index, config, (List) obj);
    }
}
