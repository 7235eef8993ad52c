/*
 * Consumer that, on each emission, ignores the emitted value and calls FenneRoInternal.applyVtoMap
 * with a FenneRoInternal instance, a Map and an ApplyCallback captured at creation.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;
import com.renvivel.perfectlib.VtoApplier.ApplyCallback;

import java.util.Map;

final class VtoApplyConsumer implements Consumer {
    private final FenneRoInternal handler;
    private final Map map;
    private final ApplyCallback callback;

        private VtoApplyConsumer(FenneRoInternal fenneRoInternal, Map map, ApplyCallback applyCallback) {
                this.handler = fenneRoInternal;
                this.map = map;
                this.callback = applyCallback;
        }

        public static Consumer create(FenneRoInternal fenneRoInternal, Map map, ApplyCallback applyCallback) {
                return new VtoApplyConsumer(fenneRoInternal, map, applyCallback);
        }

    @Override
    public final void accept(final Object obj) throws Exception {
        // Only the signal matters: the Map passed is the one captured at creation, never the
        // emitted item, so every emission passes that same Map again.
        FenneRoInternal.applyVtoMap(this.handler, this.map, this.callback);
    }
}
