/*
 * Non-final unchecked exception that holds only a message, so other classes can extend it.
 */
package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;

@Keep
public class HttpCacheNotInstalledException extends RuntimeException {
    public HttpCacheNotInstalledException(String str) {
        super(str);
    }
}
