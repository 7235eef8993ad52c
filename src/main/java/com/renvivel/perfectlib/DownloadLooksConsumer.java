/*
 * Completion consumer that calls LookHandler.onDownloadLooksComplete with two maps and a
 * DownloadLooksCallback captured up front.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

import java.util.Map;

final class DownloadLooksConsumer
implements Consumer {
    /**
     * The first map parameter of create becomes this field and goes first in the handler call, so
     * it must stay aligned with cachedLooks, which has the same type.
     */
    private final Map looks;
    private final LookHandler.DownloadLooksCallback callback;
    private final Map cachedLooks;

    private DownloadLooksConsumer(Map map, LookHandler.DownloadLooksCallback downloadLooksCallback, Map map2) {
        this.looks = map;
        this.callback = downloadLooksCallback;
        this.cachedLooks = map2;
    }

    public static Consumer create(Map map, LookHandler.DownloadLooksCallback downloadLooksCallback, Map map2) {
        return new DownloadLooksConsumer(map, downloadLooksCallback, map2);
    }

    /**
     * The emitted value is ignored, so an emission only triggers the handler with the state
     * captured at creation.
     */
    @Override
    public final void accept(Object object) throws Exception {
        LookHandler.onDownloadLooksComplete(this.looks, this.callback, this.cachedLooks);
    }
}
