/*
 * Lookup table from PerfectEffect ordinal to a small case number used when switching on effects:
 * RING is 1, BRACELET 2, WATCH 3 and NECKLACE 4, and every other constant stays 0.
 */
package com.renvivel.perfectlib;

class PerfectEffectSwitchMap
{
    static final int[] $SwitchMap$com$renvivel$perfectlib$PerfectEffect = new int[PerfectEffect.values().length];

    static {
        // Each entry sits in its own try, so if a constant does not exist at runtime its
        // NoSuchFieldError is ignored and the remaining entries are still filled.
        try {
            $SwitchMap$com$renvivel$perfectlib$PerfectEffect[PerfectEffect.RING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$renvivel$perfectlib$PerfectEffect[PerfectEffect.BRACELET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$renvivel$perfectlib$PerfectEffect[PerfectEffect.WATCH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$renvivel$perfectlib$PerfectEffect[PerfectEffect.NECKLACE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
