/*
 * Lists nineteen feature kinds; ordinal() and values() follow declaration order, so inserting a
 * constant anywhere but the end shifts the ordinals of every constant after it.
 */
package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

/*
 * The type of functionality supported by PerfectLib.
 */
@Keep
@KeepPublicClassMembers
public enum Functionality {
    MAKEUP,
    HAIR_COLOR,
    SKIN_CARE,

    SHADE_FINDER,
    FUN_STICKER,
    RESHAPE,

    EYEWEAR,
    EYEWEAR_3D,
    FACE_ATTRIBUTE,

    EARRINGS,
    NAIL,
    RING,
    WATCH,

    BRACELET,
    JEWELRY,
    BACKGROUND,
    HAIR_STYLIST,
    TUTORIAL,
    NECKLACE,
}
