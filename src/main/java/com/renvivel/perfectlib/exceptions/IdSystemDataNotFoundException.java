/*
 * Unchecked exception carrying only a caller-supplied message; it defines no other fields or
 * methods.
 */
package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;

@Keep
public final class IdSystemDataNotFoundException extends RuntimeException {
    public IdSystemDataNotFoundException(String str) {
        super(str);
    }
}
