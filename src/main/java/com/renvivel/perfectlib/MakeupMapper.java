/*
 * An RxJava function bound to one MakeupDataSource. apply ignores its input and returns
 * ApplyEffectUtility.access$5000(source), so every emitted value maps to the same call on the
 * captured source.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupDataSource;
import io.reactivex.functions.Function;

final class MakeupMapper implements Function
{
    private final MakeupDataSource source;

    private MakeupMapper(MakeupDataSource source)
    {
        this.source = source;
    }

    public static Function of(MakeupDataSource source)
    {
        return new MakeupMapper(source);
    }

    @Override
    public final Object apply(Object makeups) throws Exception
    {
        return ApplyEffectUtility.access$5000(source);
    }
}
