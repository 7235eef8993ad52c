/*
 * Unchecked exception that only wraps a cause; its message becomes the cause's toString.
 */
package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;

@Keep
public final class ModuleLoadFailedException extends RuntimeException {
    public ModuleLoadFailedException(Throwable th) {
        super(th);
    }
}
