/*
 * Shared, stateless RxJava Function that passes each DalveTroEntity to
 * ApplyEffectUtility.access$10300 and returns whatever that call yields.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroEntity;
import io.reactivex.functions.Function;

final class DalveTroMapper implements Function
{
    private static final DalveTroMapper INSTANCE = new DalveTroMapper();

    /**
     * The private constructor keeps INSTANCE the only object; callers get it through instance().
     */
    private DalveTroMapper() {}

    public static Function instance()
    {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object dalveTro) throws Exception
    {
        // Input must be a DalveTroEntity, or the cast throws.
        return ApplyEffectUtility.access$10300((DalveTroEntity)dalveTro);
    }
}
