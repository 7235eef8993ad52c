/*
 * Guava Function, not the RxJava one, kept as one stateless instance, that maps each NailLookItem
 * to NailLookHandler.downloadGuidOf for that item; its apply declares no checked exception,
 * matching Guava's interface.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Function;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.nailLook.NailLookList;

final class NailLookMapper implements Function {

    private static final NailLookMapper instance = new NailLookMapper();

    private NailLookMapper() {
    }

    public static Function instance() {
        return instance;
    }

    @Override
    public final Object apply(Object item) {
        return NailLookHandler.downloadGuidOf((NailLookList.NailLookItem) item);
    }
}
