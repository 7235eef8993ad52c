/*
 * Deferred lookup that captures a TagType and a name and returns TagHandler.getGenericTagGuids for
 * them only when call() runs, so it can feed a lazy source such as Observable.fromCallable.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class TagLookupCallable implements Callable {

    private final TagType type;
    private final String name;

    private TagLookupCallable(TagType type, String name) {
        this.type = type;
        this.name = name;
    }

    public static Callable create(TagType type, String name) {
        return new TagLookupCallable(type, name);
    }

    @Override
    public final Object call() throws Exception {
        return TagHandler.getGenericTagGuids(this.type, this.name);
    }
}
