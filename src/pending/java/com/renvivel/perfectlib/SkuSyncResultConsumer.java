/*
 * Consumer bound to a locale string that passes each emitted Boolean, with that locale, to
 * SkuHandler.saveSyncResult.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class SkuSyncResultConsumer implements Consumer {
    private final String locale;

    private SkuSyncResultConsumer(String str) {
        this.locale = str;
    }

    public static Consumer create(String str) {
        return new SkuSyncResultConsumer(str);
    }

    @Override
    public final void accept(final Object obj) throws Exception {
        // A non-Boolean value fails the cast before saveSyncResult runs.
        SkuHandler.saveSyncResult(this.locale, (Boolean) obj);
    }
}
