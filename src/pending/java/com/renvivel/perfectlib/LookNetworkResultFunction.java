package com.renvivel.perfectlib;

import com.renvivel.perfectlib.Functional.Mapper;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.look.LookList;

/**
 * Stateless mapper shared as one instance, turning a look item into looks.
 */
final class LookNetworkResultFunction implements Mapper {
    private LookNetworkResultFunction() {
    }

    public static Mapper getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object obj) {
        // The input must be a LookList.LookItem.
        return LookHandler.extractLooks((LookList.LookItem) obj);
    }

    private static final LookNetworkResultFunction INSTANCE = new LookNetworkResultFunction();
}
