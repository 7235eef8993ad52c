/*
 * Stateless Guava function, kept as one shared instance, that casts each input to
 * JewelryLookList.JewelryItem and returns what JewelryLookHandler.access$5100 gives for it. Input
 * of any other type fails with ClassCastException.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Function;

final class JewelryLookFunction3 implements Function {
    private static final JewelryLookFunction3 instance = new JewelryLookFunction3();

    private JewelryLookFunction3() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public final Object apply(Object obj) {
        return JewelryLookHandler.access$5100((com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.jewelryLook.JewelryLookList.JewelryItem) obj);
    }
}
