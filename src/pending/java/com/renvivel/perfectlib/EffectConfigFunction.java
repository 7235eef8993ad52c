/*
 * Runs PhotoMakeupInternal.applyVtoSettings as an RxJava Function step and emits its result, using
 * only arguments fixed when the step is built.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Binds owner, index, items and config so applyVtoSettings can run as a pipeline step.
 */
final class EffectConfigFunction implements Function {
    private final PhotoMakeupInternal owner;
    private final int index;
    private final List items;
    private final EffectConfig config;

    private EffectConfigFunction(PhotoMakeupInternal owner, int index, List items, EffectConfig config) {
        this.owner = owner;
        this.index = index;
        this.items = items;
        this.config = config;
    }

    /**
     * The constructor is private, so this factory is the only way to build one.
     */
    public static Function create(PhotoMakeupInternal owner, int index, List items, EffectConfig config) {
        return new EffectConfigFunction(owner, index, items, config);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // The upstream value obj is ignored, so each emission reruns applyVtoSettings with the
        // same captured arguments.
        return PhotoMakeupInternal.applyVtoSettings(owner, index, items, config);
    }
}
