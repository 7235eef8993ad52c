/*
 * Unchecked exception that holds only the message passed in and defines no extra state.
 */
package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;

@Keep
public final class SkuAndShadeIdMappingFailedException extends RuntimeException {
    public SkuAndShadeIdMappingFailedException(String str) {
        super(str);
    }
}
