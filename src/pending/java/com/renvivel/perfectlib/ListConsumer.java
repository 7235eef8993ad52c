package com.renvivel.perfectlib;

import java.util.List;

/**
 * Stateless singleton consumer that passes each emitted List to EffectListUtil.observeMappings.
 */
final class ListConsumer
implements RxFunctions.Consumer
{

    private static final ListConsumer instance = new ListConsumer();

    private ListConsumer()
    {
    }

    public static RxFunctions.Consumer getInstance()
    {
        return instance;
    }

    @Override
    public final void accept(Object list)
    throws Exception
    {
        EffectListUtil.observeMappings((List) list);
    }
}
