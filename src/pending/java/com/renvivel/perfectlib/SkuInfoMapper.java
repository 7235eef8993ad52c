/*
 * One shared instance is handed out by get(), since the mapper holds no fields and each apply call
 * only delegates to SkuHandler.toSkuInfo.
 */
package com.renvivel.perfectlib;

/**
 * Stateless mapper from SkuEntry to SKU info.
 */
final class SkuInfoMapper implements io.reactivex.functions.Function {
    private static final SkuInfoMapper instance = new SkuInfoMapper();

    private SkuInfoMapper() {
    }

    public static io.reactivex.functions.Function get() {
        return instance;
    }

    @Override
    public final Object apply(Object obj) {
        // The cast is unchecked, so any other item type throws ClassCastException.
        return SkuHandler.toSkuInfo((com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuList.SkuEntry) obj);
    }
}
