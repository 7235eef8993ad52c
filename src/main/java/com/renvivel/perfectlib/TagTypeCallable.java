/*
 * Defers TagHandler.queryGroups for one TagType fixed at creation. The query runs only when call
 * is invoked, and its result is returned unchanged.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class TagTypeCallable implements Callable {

    private final TagType type;

    // Do not permit instantiation of class
    private TagTypeCallable(TagType type) {
        this.type = type;
    }

    public static Callable create(TagType type) {
        return new TagTypeCallable(type);
    }

    @Override
    public final Object call() throws Exception {
        return TagHandler.queryGroups(type);
    }
}
