/*
 * Unchecked exception carrying only a caller-supplied message and no other data.
 */
package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;

@Keep
public final class SkuNotFoundException extends RuntimeException {
    public SkuNotFoundException(String str) {
        super(str);
    }
}
