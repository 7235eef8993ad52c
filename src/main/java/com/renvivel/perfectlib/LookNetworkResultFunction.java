/*
 * Guava Function, shared through one instance, that maps each LookList.LookItem to the value of
 * LookHandler.getResponseItemGuid.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Function;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.look.LookList;

final class LookNetworkResultFunction implements Function {
    private LookNetworkResultFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object obj) {
        // Unlike the Rx functions beside it, this is Guava's Function, so apply declares no
        // checked exception.
        return LookHandler.getResponseItemGuid((LookList.LookItem) obj);
    }

    private static final LookNetworkResultFunction INSTANCE = new LookNetworkResultFunction();
}
