/*
 * A stateless RxJava BiConsumer kept as one shared instance. Each call casts its arguments to a
 * Map and a GetSkuResponse.SkuItem and passes them to SkuHandler.handleResponse.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response.GetSkuResponse;

import java.util.Map;

final class SkuPairConsumer2
implements io.reactivex.functions.BiConsumer {
    private static final SkuPairConsumer2 instance = new SkuPairConsumer2();

    private SkuPairConsumer2() {
    }

    public static io.reactivex.functions.BiConsumer get() {
        return instance;
    }

    @Override
    public final void accept(Object object, Object object2) throws Exception {
        // Arguments of other types throw ClassCastException before handleResponse runs.
        SkuHandler.handleResponse((Map)object, (GetSkuResponse.SkuItem)object2);
    }
}
