/*
 * Public status values a makeup item can report, from up to date to not supported.
 */
package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public enum MakeupItemStatus {

    UPDATED,

    OUTDATED,

    NOT_FOUND,

    NOT_SUPPORTED,
}
