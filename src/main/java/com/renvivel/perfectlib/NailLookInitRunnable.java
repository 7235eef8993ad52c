/*
 * Stateless singleton Action whose only effect is NailLookHandler.resetCache.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Action;

final class NailLookInitRunnable implements Action {

    private static final NailLookInitRunnable INSTANCE = new NailLookInitRunnable();

    private NailLookInitRunnable() {
    }

    public static Action instance() {
        return INSTANCE;
    }

    @Override
    public final void run() {
        NailLookHandler.resetCache();
    }
}
