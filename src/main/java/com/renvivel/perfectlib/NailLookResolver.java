/*
 * Single shared mapper with no fields, so the one INSTANCE can be reused across chains. It casts
 * each emitted value to String and returns NailLookHandler.findMetadata for it.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class NailLookResolver implements Function
{
    private static final NailLookResolver INSTANCE = new NailLookResolver();

    private NailLookResolver()
    {
    }

    public static Function instance()
    {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object value) throws Exception
    {
        return NailLookHandler.findMetadata((String) value);
    }
}
