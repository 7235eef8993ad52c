/*
 * IllegalStateException subtype that stores nothing beyond the message given to its single
 * constructor.
 */
package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public final class NullBaseURLsException extends IllegalStateException {
    public NullBaseURLsException(String str) {
        super(str);
    }
}
