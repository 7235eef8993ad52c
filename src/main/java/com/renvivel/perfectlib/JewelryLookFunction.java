/*
 * A Guava Function, not an RxJava one, that maps each item through JewelryLookHandler.access$6000.
 * One stateless instance is shared.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Function;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.jewelryLook.JewelryLookList;

final class JewelryLookFunction implements Function
{
    private static final JewelryLookFunction instance = new JewelryLookFunction();

    private JewelryLookFunction()
    {
    }

    public static Function create()
    {
        return instance;
    }

    @Override
    public final Object apply(final Object item)
    {
        // Any input that is not a JewelryLookList.JewelryItem fails the cast with
        // ClassCastException.
        return JewelryLookHandler.access$6000((JewelryLookList.JewelryItem)item);
    }
}
