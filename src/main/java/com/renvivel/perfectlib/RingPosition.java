/*
 * Lists the four ring fingers, each with a lower-case name, and of() maps a name back to its
 * constant without regard to case, falling back to RING_FINGER.
 */
package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public enum RingPosition {

    FOREFINGER("fore"),
    MIDDLE_FINGER("middle"),
    RING_FINGER("ring"),
    LITTLE_FINGER("little");

    final String value;

    RingPosition(String value) {
        this.value = value;
    }

    public static RingPosition of(final String position) {
        final RingPosition[] ringPositions = RingPosition.values();
        for (RingPosition ringPosition : ringPositions) {
            // equalsIgnoreCase returns false for null, so a null or unmatched name such as "thumb"
            // gives RING_FINGER, while "MIDDLE" matches MIDDLE_FINGER.
            if (ringPosition.value.equalsIgnoreCase(position)) {
                return ringPosition;
            }
        }
        return RING_FINGER;
    }
}
