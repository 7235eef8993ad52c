/*
 * Unchecked exception that holds just the message it is given and nothing else.
 */
package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;

@Keep
public final class FunStickerNotFoundException extends RuntimeException {
    public FunStickerNotFoundException(String str) {
        super(str);
    }
}
