/*
 * Shared stateless mapper that casts each key to String and returns ApplyEffectUtility.convertKey
 * of it; its apply declares no checked exception.
 */
package com.renvivel.perfectlib;

final class ConvertKeyMapper implements io.reactivex.functions.Function
{
    private static final ConvertKeyMapper INSTANCE = new ConvertKeyMapper();

    private ConvertKeyMapper()
    {
    }

    public static io.reactivex.functions.Function instance()
    {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object key)
    {
        return ApplyEffectUtility.convertKey((String) key);
    }
}
