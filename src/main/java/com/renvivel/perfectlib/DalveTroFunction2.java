package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroRecord;
import io.reactivex.functions.Function;

/**
 * Binds a flag and key, then maps each DalveTroRecord through SkuHandler.getDalveTroGroups.
 */
final class DalveTroFunction2
implements Function
{

    private final boolean flag;
    private final String key;

    private DalveTroFunction2(boolean flag, String key)
    {
        this.flag = flag;
        this.key = key;
    }

    public static Function create(boolean flag, String key)
    {
        return new DalveTroFunction2(flag, key);
    }

    @Override
    public final Object apply(Object dalveTroEntity)
    throws Exception
    {
        // Input must be a DalveTroEntity, otherwise the cast throws.
        return SkuHandler.getDalveTroGroups(this.flag, this.key, (DalveTroRecord) dalveTroEntity);
    }
}
