/*
 * Maps each incoming Iterable to the result of FenneRoInternal.access$8600, adding the manager,
 * index, config flag, params list, width, height and hint callback captured at creation. Unlike
 * EffectApplyCallable, the super-effect input is not fixed at creation: it arrives as the stream
 * item, so one instance can apply many different effect sets under the same settings.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class EffectIterableFunction implements Function {

    private final FenneRoInternal manager;

    private final int index;

    private final boolean applyConfig;

    /**
     * Kept by reference and shared by every call, so all items are applied with the same parameter
     * list.
     */
    private final List params;

    private final int width;

    private final int height;

    private final VtoApplier.FunStickerActionHintCallback callback;

    private EffectIterableFunction(FenneRoInternal manager, int index, boolean applyConfig, List params, int width,
            int height, VtoApplier.FunStickerActionHintCallback callback) {
        this.manager = manager;
        this.index = index;
        this.applyConfig = applyConfig;
        this.params = params;
        this.width = width;
        this.height = height;
        this.callback = callback;
    }

    public static Function create(FenneRoInternal manager, int index, boolean applyConfig, List params, int width,
            int height, VtoApplier.FunStickerActionHintCallback callback) {
        return new EffectIterableFunction(manager, index, applyConfig, params, width, height, callback);
    }

    @Override
    public final Object apply(final Object iterable) throws Exception {
        // The Iterable is passed last, after the seven captured values; a value that is not an
        // Iterable fails the cast before the delegate runs.
        return FenneRoInternal.access$8600(manager, index, applyConfig, params, width, height, callback, (Iterable)
            iterable);
    }
}
