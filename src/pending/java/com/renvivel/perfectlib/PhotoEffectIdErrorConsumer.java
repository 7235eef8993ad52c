/*
 * Error consumer bound to a VtoApplier.EffectIdCallback; each Throwable it receives goes, with
 * that callback, to PhotoMakeupInternal.handleEffectIdError.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;
import com.renvivel.perfectlib.VtoApplier.EffectIdCallback;

final class PhotoEffectIdErrorConsumer implements Consumer {
    private final EffectIdCallback callback;

        private PhotoEffectIdErrorConsumer(EffectIdCallback effectIdCallback) {
                this.callback = effectIdCallback;
        }

        public static Consumer create(EffectIdCallback effectIdCallback) {
                return new PhotoEffectIdErrorConsumer(effectIdCallback);
        }

    @Override
    public final void accept(final Object obj) throws Exception {
        // The cast limits inputs to Throwable, so other types fail before the handler runs.
        PhotoMakeupInternal.handleEffectIdError(this.callback, (Throwable) obj);
    }
}
