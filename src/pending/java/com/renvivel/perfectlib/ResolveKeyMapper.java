/*
 * Shared stateless mapper that casts each key to String and returns ApplyEffectUtility.resolveKey
 * of it; it differs from ConvertKeyMapper only in the method called.
 */
package com.renvivel.perfectlib;

final class ResolveKeyMapper implements io.reactivex.functions.Function
{
    private static final ResolveKeyMapper INSTANCE = new ResolveKeyMapper();

    private ResolveKeyMapper()
    {
    }

    public static io.reactivex.functions.Function instance()
    {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object key)
    {
        return ApplyEffectUtility.resolveKey((String) key);
    }
}
