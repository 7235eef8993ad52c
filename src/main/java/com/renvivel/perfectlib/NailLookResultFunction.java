/*
 * A Guava Function, not an RxJava one, that casts each input to NailLookItem and returns
 * NailLookHandler.serverGuidOf for it. It holds no state, so one shared instance serves all
 * callers.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Function;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.nailLook.NailLookList;

final class NailLookResultFunction implements Function {
    private static final NailLookResultFunction instance = new NailLookResultFunction();

    private NailLookResultFunction() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public final Object apply(Object obj) {
        return NailLookHandler.serverGuidOf((NailLookList.NailLookItem) obj);
    }
}
