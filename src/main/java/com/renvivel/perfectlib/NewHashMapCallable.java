/*
 * Returns a new, empty HashMap on every call, so each use, such as the initial value of a collect,
 * gets its own map instead of sharing one.
 */
package com.renvivel.perfectlib;

import java.util.HashMap;
import java.util.concurrent.Callable;

final class NewHashMapCallable implements Callable {

    private static final NewHashMapCallable instance = new NewHashMapCallable();

    private NewHashMapCallable() {
    }

    public static Callable instance() {
        return instance;
    }

    @Override
    public final Object call() {
        return new HashMap();
    }
}
