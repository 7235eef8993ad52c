/*
 * Unchecked exception that carries only a caller-supplied message and adds no fields.
 */
package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;

@Keep
public final class DalveTroNotFoundException extends RuntimeException {
    public DalveTroNotFoundException(String str) {
        super(str);
    }
}
