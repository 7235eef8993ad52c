package com.renvivel.perfectlib;

/**
 * Holds no state, so one instance is reused everywhere. Each key passed in must be a String.
 */
final class ResolveKeyMapper implements Mappers.Mapper
{
    private static final ResolveKeyMapper INSTANCE = new ResolveKeyMapper();

    private ResolveKeyMapper()
    {
    }

    public static Mappers.Mapper instance()
    {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object key)
    {
        return ApplyEffectUtility.resolveKey((String) key);
    }
}
