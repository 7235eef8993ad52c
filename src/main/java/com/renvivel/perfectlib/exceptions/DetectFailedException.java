/*
 * Unchecked exception whose only content is the message passed to its constructor.
 */
package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;

@Keep
public final class DetectFailedException extends RuntimeException {
    public DetectFailedException(String str) {
        super(str);
    }
}
