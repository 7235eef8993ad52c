/*
 * Unchecked exception with a single message constructor and no extra fields or behaviour.
 */
package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;

@Keep
public final class FunStickerNotSupportedException extends RuntimeException {
    public FunStickerNotSupportedException(String str) {
        super(str);
    }
}
