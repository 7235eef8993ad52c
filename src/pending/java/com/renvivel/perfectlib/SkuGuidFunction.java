/*
 * RxJava function bound to one guid string. It maps each SkuResponse to the result of
 * ProductMaskHelper.access$5000 called with that guid and the response.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class SkuGuidFunction implements Function {
    private final String guid;

    private SkuGuidFunction(String str) {
        this.guid = str;
    }

    public static Function create(String str) {
        return new SkuGuidFunction(str);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return ProductMaskHelper.access$5000(this.guid, (com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuResponse) obj);
    }
}
