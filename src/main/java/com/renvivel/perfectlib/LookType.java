/*
 * Public set of look categories: makeup, nail and jewelry.
 */
package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public enum LookType {
    MAKEUP,
    NAIL,
    JEWELRY,
}
