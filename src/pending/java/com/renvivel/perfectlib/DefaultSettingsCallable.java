/*
 * Shared stateless Callable; each call() invokes Containers.DefaultSettings.create() again, and
 * this class caches nothing between calls.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class DefaultSettingsCallable implements Callable {

    private static final DefaultSettingsCallable INSTANCE = new DefaultSettingsCallable();

    private DefaultSettingsCallable() {}

    public static Callable instance() {
        return INSTANCE;
    }

    @Override
    public final Object call() {
        return Containers.DefaultSettings.create();
    }
}
