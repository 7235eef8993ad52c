package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.nailLook.NailLookResponse;

/**
 * Singleton that turns one nail look item from the network response into a look mapping.
 */
final class NailLookMapper implements ObjectDescriber.Mapper {

    private static final NailLookMapper instance = new NailLookMapper();

    private NailLookMapper() {
    }

    public static ObjectDescriber.Mapper instance() {
        return instance;
    }

    @Override
    public final Object apply(Object item) {
        return NailLookHandler.toLookMapping((NailLookResponse.NailLookItem) item);
    }
}
