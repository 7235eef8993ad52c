/*
 * An RxJava Consumer that ignores the value it receives and, on each accept, runs
 * SkuHandler.checkNeedToUpdate with the guid map and callback captured at creation.
 */
package com.renvivel.perfectlib;

import java.util.Map;

final class CheckNeedToUpdateConsumer2 implements io.reactivex.functions.Consumer {
    private final Map guidMap;
    private final SkuHandler.CheckNeedToUpdateWithGuidsCallback callback;

    private CheckNeedToUpdateConsumer2(Map guidMap, SkuHandler.CheckNeedToUpdateWithGuidsCallback callback) {
        this.guidMap = guidMap;
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(Map guidMap, SkuHandler.CheckNeedToUpdateWithGuidsCallback callback) {
        return new CheckNeedToUpdateConsumer2(guidMap, callback);
    }

    @Override
    public final void accept(Object o) throws Exception {
        // The map is stored by reference, not copied, so each check sees the map's contents at the
        // moment of that emission.
        SkuHandler.checkNeedToUpdate(guidMap, callback);
    }
}
