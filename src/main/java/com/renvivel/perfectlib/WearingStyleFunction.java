/*
 * Shared stateless RxJava mapping step that wraps each emitted
 * Sku.SkuItem.ItemInfo.ItemPatternGroup in a new VtoWearingStyle, creating one new object per
 * item.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;
import io.reactivex.functions.Function;

final class WearingStyleFunction
implements Function
{

    private static final WearingStyleFunction instance = new WearingStyleFunction();

    private WearingStyleFunction()
    {
    }

    public static Function getInstance()
    {
        return instance;
    }

    @Override
    public final Object apply(Object itemPatternGroup)
    {
        return new VtoWearingStyle((Sku.SkuItem.ItemInfo.ItemPatternGroup) itemPatternGroup);
    }
}
