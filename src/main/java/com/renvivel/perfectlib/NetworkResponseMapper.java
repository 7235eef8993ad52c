/*
 * A shared Function with no fields that maps each DalveTroResponse.SkuItemInfo to whatever
 * ApplyEffectUtility.access$10500 returns. One instance is reused for every call because it keeps
 * no state.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class NetworkResponseMapper implements Function {
    private static final NetworkResponseMapper INSTANCE = new NetworkResponseMapper();

    private NetworkResponseMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object param) throws Exception {
        return ApplyEffectUtility.access$10500((com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response.DalveTroResponse.SkuItemInfo) param);
    }
}
