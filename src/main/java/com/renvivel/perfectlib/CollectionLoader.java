/*
 * Defers work on one captured collection: each call() hands that collection to
 * ApplyEffectUtility.access$8300 on the invoking thread and returns its result or propagates its
 * exception.
 */
package com.renvivel.perfectlib;

import java.util.Collection;
import java.util.concurrent.Callable;

final class CollectionLoader implements Callable
{
    private final Collection collection;

    private CollectionLoader(Collection collection)
    {
        this.collection = collection;
    }

    public static Callable of(Collection collection)
    {
        return new CollectionLoader(collection);
    }

    @Override
    public final Object call() throws Exception
    {
        return ApplyEffectUtility.access$8300(collection);
    }
}
