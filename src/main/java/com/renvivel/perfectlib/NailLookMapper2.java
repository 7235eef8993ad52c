/*
 * Shared Guava Function that maps each NailLookList.NailLookItem to the value
 * NailLookHandler.guidOf returns for it; create returns one stateless instance.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Function;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.nailLook.NailLookList;

final class NailLookMapper2 implements Function {

    private static final NailLookMapper2 instance = new NailLookMapper2();

    private NailLookMapper2() {
        // Singleton
    }

    public static Function create() {
        return instance;
    }

    @Override
    public final Object apply(final Object tag) {
        return NailLookHandler.guidOf((NailLookList.NailLookItem) tag);
    }
}
