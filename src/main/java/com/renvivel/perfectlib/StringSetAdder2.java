/*
 * Shared RxJava BiConsumer that adds each emitted String to a HashSet accumulator, the shape
 * collect expects; the set drops duplicates.
 */
package com.renvivel.perfectlib;

import java.util.HashSet;

final class StringSetAdder2
implements io.reactivex.functions.BiConsumer
{

    private static final StringSetAdder2 instance = new StringSetAdder2();

    private StringSetAdder2()
    {
    }

    public static io.reactivex.functions.BiConsumer getInstance()
    {
        return instance;
    }

    @Override
    public final void accept(Object set, Object value)
    {
        ((HashSet) set).add((String) value);
    }
}
