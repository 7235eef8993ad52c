/*
 * Action that calls SkuHandler.applySkuMap with a captured ProgressListener and Map when run.
 */
package com.renvivel.perfectlib;

import java.util.Map;

final class SkuMapAction
implements io.reactivex.functions.Action {
    private final app.network.ProgressListener callback;
    private final Map map;

    private SkuMapAction(app.network.ProgressListener SkuQuery, Map map) {
        this.callback = SkuQuery;
        this.map = map;
    }

    public static io.reactivex.functions.Action create(app.network.ProgressListener SkuQuery, Map map) {
        return new SkuMapAction(SkuQuery, map);
    }

    /**
     * An Action takes no input, so all the data the call needs comes from the two fields; an
     * exception from applySkuMap propagates.
     */
    @Override
    public final void run() throws Exception {
        SkuHandler.applySkuMap(this.callback, this.map);
    }
}
