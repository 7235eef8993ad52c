/*
 * Names the five finger nails, each with a short lowercase label used to look it up from text.
 */
package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public enum NailPosition {
    THUMB("thumb"),
    FOREFINGER("fore"),
    MIDDLE_FINGER("middle"),
    RING_FINGER("ring"),
    LITTLE_FINGER("little");

    final String label;

    NailPosition(String label) {
        this.label = label;
    }

    /**
     * Matches the label, not the constant name, ignoring case. "Fore" gives FOREFINGER, but
     * "FOREFINGER" matches nothing and throws AssertionError, as does null.
     */
    static NailPosition fromName(final String name) {
        for (NailPosition nailPosition : values()) {
            if (nailPosition.label.equalsIgnoreCase(name)) {
                return nailPosition;
            }
        }
        throw new AssertionError("Unknown type=" + name);
    }
}
