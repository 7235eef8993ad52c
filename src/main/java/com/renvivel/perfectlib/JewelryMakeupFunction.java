/*
 * Function bound to one JewelryLookHandler: each MakeupDataSource it receives is passed with that
 * handler to JewelryLookHandler.access$5900, whose return value becomes the mapped item.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupDataSource;
import io.reactivex.functions.Function;

final class JewelryMakeupFunction implements Function
{
    private final JewelryLookHandler handler;

    private JewelryMakeupFunction(final JewelryLookHandler handler)
    {
        this.handler = handler;
    }

    public static Function create(final JewelryLookHandler handler)
    {
        return new JewelryMakeupFunction(handler);
    }

    @Override
    public final Object apply(final Object makeups) throws Exception
    {
        return JewelryLookHandler.access$5900(handler, (MakeupDataSource) makeups);
    }
}
