/*
 * Unchecked exception holding just a caller-supplied message, with no added fields or methods.
 */
package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;

@Keep
public final class ProductMappingFailedException extends RuntimeException {
    public ProductMappingFailedException(String str) {
        super(str);
    }
}
