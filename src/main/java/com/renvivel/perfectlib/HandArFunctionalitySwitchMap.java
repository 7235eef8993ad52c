/*
 * Builds two int arrays, indexed by enum ordinal, that give each listed constant of the hand AR
 * VtoResult enum and of Functionality a case number starting at 1. Both are filled once, in the
 * static initializer, when the class is first used. Slots for constants that are not listed stay
 * 0.
 */
package com.renvivel.perfectlib;

import com.torletro.clgpuimage.hand.CLHandARFilter;

// Ordinal lookup tables used by switches over these enums.
class HandArFunctionalitySwitchMap
{
    /**
     * Sized from values().length at run time, so every ordinal of the enum as loaded has a slot,
     * including constants that get no case number.
     */
    static final int[] $SwitchMap$com$torletro$clgpuimage$hand$CLHandARFilter$HandARMetadata$VtoResult = new int[CLHandARFilter.HandARMetadata.VtoResult.values().length];
    /**
     * Left unassigned here and created inside the static block, after every VtoResult entry has
     * been set.
     */
    static final int[] $SwitchMap$com$renvivel$perfectlib$Functionality;

    static
    {
        // Each assignment sits in its own try, so a constant absent from the loaded enum throws
        // NoSuchFieldError only for that entry; the catch skips it and the slot keeps 0, which a
        // switch treats as its default case.
        try
        {
            // For example, the slot at VTO_SUCCESS's ordinal gets 1 and the one at
            // VTO_FAIL_NO_HAND's gets 7; the numbers follow the order listed here, not the
            // ordinals themselves.
            $SwitchMap$com$torletro$clgpuimage$hand$CLHandARFilter$HandARMetadata$VtoResult[CLHandARFilter.HandARMetadata.VtoResult.VTO_SUCCESS.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$torletro$clgpuimage$hand$CLHandARFilter$HandARMetadata$VtoResult[CLHandARFilter.HandARMetadata.VtoResult.VTO_FAIL_HAND_TOO_CLOSE.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$torletro$clgpuimage$hand$CLHandARFilter$HandARMetadata$VtoResult[CLHandARFilter.HandARMetadata.VtoResult.VTO_FAIL_HAND_NO_NAILS.ordinal()] = 3;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$torletro$clgpuimage$hand$CLHandARFilter$HandARMetadata$VtoResult[CLHandARFilter.HandARMetadata.VtoResult.VTO_FAIL_NAILS_TOO_FEW.ordinal()] = 4;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$torletro$clgpuimage$hand$CLHandARFilter$HandARMetadata$VtoResult[CLHandARFilter.HandARMetadata.VtoResult.VTO_FAIL_HAND_TOO_FAR.ordinal()] = 5;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$torletro$clgpuimage$hand$CLHandARFilter$HandARMetadata$VtoResult[CLHandARFilter.HandARMetadata.VtoResult.VTO_FAIL_HAND_POSE_NOT_GOOD.ordinal()] = 6;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$torletro$clgpuimage$hand$CLHandARFilter$HandARMetadata$VtoResult[CLHandARFilter.HandARMetadata.VtoResult.VTO_FAIL_NO_HAND.ordinal()] = 7;
        }
        catch (NoSuchFieldError e)
        {
        }
        // Allocated only after the VtoResult table is complete; numbering restarts at 1, so NAIL
        // maps to 1 and JEWELRY to 5.
        $SwitchMap$com$renvivel$perfectlib$Functionality = new int[Functionality.values().length];
        try
        {
            $SwitchMap$com$renvivel$perfectlib$Functionality[Functionality.NAIL.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$renvivel$perfectlib$Functionality[Functionality.RING.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$renvivel$perfectlib$Functionality[Functionality.WATCH.ordinal()] = 3;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$renvivel$perfectlib$Functionality[Functionality.BRACELET.ordinal()] = 4;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$renvivel$perfectlib$Functionality[Functionality.JEWELRY.ordinal()] = 5;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}
