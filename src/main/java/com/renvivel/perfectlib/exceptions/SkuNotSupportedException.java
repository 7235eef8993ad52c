/*
 * Unchecked exception whose only content is the message given to its constructor.
 */
package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;

@Keep
public final class SkuNotSupportedException extends RuntimeException {
    public SkuNotSupportedException(String str) {
        super(str);
    }
}
