/*
 * Callable that defers ApplyController.buildEffects for one controller and one map until call()
 * runs, returning the built result.
 */
package com.renvivel.perfectlib;

import java.util.Map;
import java.util.concurrent.Callable;

final class EffectCallable2 implements Callable {
    private final ApplyController handler;
    /**
     * Held as passed in, so changes made to this map before call() runs are seen by buildEffects.
     */
    private final Map map;

    private EffectCallable2(ApplyController applyHandler, Map map) {
        this.handler = applyHandler;
        this.map = map;
    }

    public static Callable create(ApplyController controller, Map map) {
        return new EffectCallable2(controller, map);
    }

    @Override
    public final Object call() throws Exception {
        return ApplyController.buildEffects(handler, map);
    }
}
