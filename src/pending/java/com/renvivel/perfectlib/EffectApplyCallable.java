/*
 * Callable that defers one effect-apply run to FenneRoInternal.access$8900. It captures the
 * manager, an index, a config flag, parameter and super-effect lists, a width and height, and a
 * hint callback at creation, so the whole apply can run later on whichever thread invokes call. It
 * resembles EffectIterableFunction, but here the super effects are fixed at creation instead of
 * arriving as the stream item.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.concurrent.Callable;

final class EffectApplyCallable implements Callable {

    private final FenneRoInternal manager;

    private final int index;

    /**
     * A flag passed unchanged to the delegate; this class does not use it itself.
     */
    private final boolean applyConfig;

    /**
     * Kept by reference, like superEffects, so the delegate sees the lists as they are when call
     * runs, not as they were at creation.
     */
    private final List params;

    private final List superEffects;

    /**
     * Width and height are stored as given; any range checks are up to the delegate.
     */
    private final int width;

    private final int height;

    /**
     * A hint callback handed to the delegate; whether it is invoked is decided there.
     */
    private final VtoApplier.FunStickerActionHintCallback callback;

    private EffectApplyCallable(FenneRoInternal manager, int index, boolean applyConfig, List params,
            List superEffects, int width, int height, VtoApplier.FunStickerActionHintCallback callback) {
        this.manager = manager;
        this.index = index;
        this.applyConfig = applyConfig;
        this.params = params;
        this.superEffects = superEffects;
        this.width = width;
        this.height = height;
        this.callback = callback;
    }

    public static Callable create(FenneRoInternal manager, int index, boolean applyConfig, List params,
            List superEffects, int width, int height, VtoApplier.FunStickerActionHintCallback callback) {
        return new EffectApplyCallable(manager, index, applyConfig, params, superEffects, width, height, callback);
    }

    @Override
    public final Object call() throws Exception {
        // The argument order matches the constructor; exceptions from the delegate propagate out
        // of call.
        return FenneRoInternal.access$8900(manager, index, applyConfig, params, superEffects, width, height,
            callback);
    }
}
