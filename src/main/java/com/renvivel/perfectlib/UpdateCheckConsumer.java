/*
 * Rx consumer that casts each emitted value to Boolean and passes it, with the captured callback,
 * to NailLookHandler.onCheckNeedToUpdateSuccess. A value that is not a Boolean throws
 * ClassCastException.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class UpdateCheckConsumer implements Consumer {

    private final LookHandler.CheckNeedToUpdateCallback callback;

    @Override
    public final void accept(Object object) throws Exception {
        final Boolean result = (Boolean) object;
        NailLookHandler.onCheckNeedToUpdateSuccess(callback, result);
    }

    private UpdateCheckConsumer(final LookHandler.CheckNeedToUpdateCallback callback) {
        this.callback = callback;
    }

    public static Consumer create(final LookHandler.CheckNeedToUpdateCallback callback) {
        return new UpdateCheckConsumer(callback);
    }
}
