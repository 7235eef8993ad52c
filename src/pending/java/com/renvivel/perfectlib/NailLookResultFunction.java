package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.nailLook.NailLookList;

/**
 * Stateless mapper shared as a singleton; converts one NailLookItem per call through
 * NailLookHandler.convertItem.
 */
final class NailLookResultFunction implements ObjectDescriber.Mapper {
    private static final NailLookResultFunction instance = new NailLookResultFunction();

    private NailLookResultFunction() {
    }

    public static ObjectDescriber.Mapper getInstance() {
        return instance;
    }

    @Override
    public final Object apply(Object obj) {
        // Input must be a NailLookList.NailLookItem.
        return NailLookHandler.convertItem((NailLookList.NailLookItem) obj);
    }
}
