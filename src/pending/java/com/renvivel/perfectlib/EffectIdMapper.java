package com.renvivel.perfectlib;

/**
 * Shared, stateless mapper that converts each EffectId through ApplyController.
 */
final class EffectIdMapper implements ObjectDescriber.Mapper
{
    private static final EffectIdMapper INSTANCE = new EffectIdMapper();

    private EffectIdMapper()
    {
    }

    public static ObjectDescriber.Mapper getInstance()
    {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object effectId)
    {
        // Input must be an EffectId.
        return ApplyController.access$7300((EffectId) effectId);
    }
}
