/*
 * Unchecked exception that carries a caller-supplied message and adds no fields.
 */
package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;

@Keep
public final class LookNotSupportedException extends RuntimeException {
    public LookNotSupportedException(String str) {
        super(str);
    }
}
