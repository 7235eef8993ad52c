/*
 * Defers TagHandler.getGenericTagGuids for the captured tag type and tag string until call() runs,
 * so the lookup can be scheduled on another executor.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class TagLoadCallable implements Callable {

    private final TagType type;

    private final String tags;

    private TagLoadCallable(TagType type, String tags) {
        this.type = type;
        this.tags = tags;
    }

    public static Callable create(TagType type, String tags) {
        return new TagLoadCallable(type, tags);
    }

    @Override
    public final Object call() throws Exception {
        return TagHandler.getGenericTagGuids(type, tags);
    }

}
