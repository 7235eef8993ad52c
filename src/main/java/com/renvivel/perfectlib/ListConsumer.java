/*
 * Terminal RxJava step for emitted lists. accept returns nothing, so any effect happens inside the
 * called method, and a value that is not a List throws ClassCastException.
 */
package com.renvivel.perfectlib;

import java.util.List;

/**
 * Stateless singleton consumer that passes each emitted List to ProductMappingUtility.access$5400.
 */
final class ListConsumer
implements io.reactivex.functions.Consumer
{

    private static final ListConsumer instance = new ListConsumer();

    private ListConsumer()
    {
    }

    public static io.reactivex.functions.Consumer getInstance()
    {
        return instance;
    }

    @Override
    public final void accept(Object list)
    throws Exception
    {
        ProductMappingUtility.access$5400((List) list);
    }
}
