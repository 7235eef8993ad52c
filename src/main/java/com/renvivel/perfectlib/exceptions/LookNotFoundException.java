/*
 * Unchecked exception whose only content is the message passed to its constructor.
 */
package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;

@Keep
public final class LookNotFoundException extends RuntimeException {
    public LookNotFoundException(String str) {
        super(str);
    }
}
