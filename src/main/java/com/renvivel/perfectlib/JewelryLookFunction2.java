/*
 * Implements Guava's Function rather than RxJava's, so apply can throw no checked exception. Each
 * item is cast to JewelryLookList.JewelryItem and passed to JewelryLookHandler.access$7500, whose
 * result is returned as is.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Function;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.jewelryLook.JewelryLookList;

/**
 * Stateless singleton Function that converts each JewelryItem into a jewelry look via
 * JewelryLookHandler.toJewelryLook.
 */
final class JewelryLookFunction2
implements Function
{

    private static final JewelryLookFunction2 instance = new JewelryLookFunction2();

    private JewelryLookFunction2()
    {
    }

    public static Function getInstance()
    {
        return instance;
    }

    @Override
    public final Object apply(Object jewelryItem)
    {
        return JewelryLookHandler.access$7500((JewelryLookList.JewelryItem) jewelryItem);
    }
}
