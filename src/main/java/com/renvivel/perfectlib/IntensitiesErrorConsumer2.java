/*
 * Rx error consumer that passes each failure to NailVtoApplierBase.onGetIntensitiesError. It
 * passes along the applier and intensities callback captured at creation.
 */
package com.renvivel.perfectlib;
import io.reactivex.functions.Consumer;

final class IntensitiesErrorConsumer2 implements Consumer {

    private final NailVtoApplierBase owner;
    private final NailVtoApplier.IntensitiesCallback callback;

    private IntensitiesErrorConsumer2(final NailVtoApplierBase _owner, final NailVtoApplier.IntensitiesCallback _callback) {
        owner = _owner;
        callback = _callback;
    }

    public static Consumer create(final NailVtoApplierBase _owner, final NailVtoApplier.IntensitiesCallback _callback) {
        return new IntensitiesErrorConsumer2(_owner, _callback);
    }

    @Override
    public final void accept(final Object _arg0) throws Exception {
        // Rx error handlers receive Throwables, so this cast holds for them; any other argument
        // throws ClassCastException.
        NailVtoApplierBase.onGetIntensitiesError(owner, callback, (Throwable)_arg0);
    }
}
