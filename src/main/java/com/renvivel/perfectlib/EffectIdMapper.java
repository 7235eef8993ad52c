package com.renvivel.perfectlib;

/**
 * Shared, stateless mapper that converts each EffectId through ApplyController (= ProductMappingUtility.mapEffectIds
 * of the one id; null when its lookup fails and it is dropped).
 */
final class EffectIdMapper implements com.google.common.base.Function
{
    private static final EffectIdMapper INSTANCE = new EffectIdMapper();

    private EffectIdMapper()
    {
    }

    public static com.google.common.base.Function getInstance()
    {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object effectId)
    {
        // Input must be an EffectId.
        return com.google.common.collect.Iterables.getFirst(ProductMappingUtility.mapEffectIds(java.util.Collections.singletonList((EffectId) effectId)), null);
    }
}
