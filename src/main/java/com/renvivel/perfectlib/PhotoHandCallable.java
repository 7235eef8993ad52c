/*
 * Shared stateless Callable that builds a fresh PhotoHandAr on every call through
 * PhotoHandAr.newInstance().
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class PhotoHandCallable implements Callable {

    private static final PhotoHandCallable INSTANCE = new PhotoHandCallable();

    private PhotoHandCallable() {
    }

    public static Callable getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object call() {
        return PhotoHandAr.newInstance();
    }
}
