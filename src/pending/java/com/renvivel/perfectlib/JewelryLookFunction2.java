package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.jewelryLook.JewelryLookResponse;

/**
 * Stateless singleton Tasks.Transform that converts each JewelryItem into a jewelry look via
 * JewelryLookHandler.toJewelryLook.
 */
final class JewelryLookFunction2
implements Tasks.Transform
{

    private static final JewelryLookFunction2 instance = new JewelryLookFunction2();

    private JewelryLookFunction2()
    {
    }

    public static Tasks.Transform getInstance()
    {
        return instance;
    }

    @Override
    public final Object apply(Object jewelryItem)
    {
        return JewelryLookHandler.access$7500((JewelryLookResponse.JewelryItem) jewelryItem);
    }
}
