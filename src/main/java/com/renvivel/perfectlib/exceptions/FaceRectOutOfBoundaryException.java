/*
 * Unchecked exception with no message or cause; only its type carries meaning.
 */
package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;

@Keep
public final class FaceRectOutOfBoundaryException extends RuntimeException {
    public FaceRectOutOfBoundaryException() {
    }
}
