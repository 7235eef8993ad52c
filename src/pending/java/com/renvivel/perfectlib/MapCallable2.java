/*
 * Callable bound to a PhotoMakeupInternal instance and a Map; each call returns
 * PhotoMakeupInternal.access$10500 for that pair. The map is stored by reference, so changes the
 * caller makes before the call are visible to it.
 */
package com.renvivel.perfectlib;

import java.util.Map;
import java.util.concurrent.Callable;

final class MapCallable2 implements Callable {
    private final PhotoMakeupInternal vtoProcessor;
    private final Map values;

    private MapCallable2(PhotoMakeupInternal processor, Map map) {
        vtoProcessor = processor;
        values = map;
    }

    public static Callable create(PhotoMakeupInternal processor, Map map) {
        return new MapCallable2(processor, map);
    }

    @Override
    public final Object call() throws Exception {
        return PhotoMakeupInternal.access$10500(vtoProcessor, values);
    }
}
