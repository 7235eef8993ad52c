/*
 * RxJava mapping step that captures a PhotoMakeupInternal, an int level and a String key. For each
 * emitted YMKPrimitiveData.Look it returns PhotoMakeupInternal.buildLookResult called with those
 * three values and the look.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.YMKPrimitiveData;
import io.reactivex.functions.Function;

final class ApplyLookFunction
implements Function
{

    private final PhotoMakeupInternal owner;
    private final int level;
    private final String key;

    private ApplyLookFunction(PhotoMakeupInternal owner, int level, String key)
    {
        this.owner = owner;
        this.level = level;
        this.key = key;
    }

    public static Function create(PhotoMakeupInternal owner, int level, String key)
    {
        return new ApplyLookFunction(owner, level, key);
    }

    @Override
    public final Object apply(Object look)
    throws Exception
    {
        // A non-Look item throws ClassCastException before the builder runs.
        return PhotoMakeupInternal.buildLookResult(this.owner, this.level, this.key, (YMKPrimitiveData.Look) look);
    }
}
