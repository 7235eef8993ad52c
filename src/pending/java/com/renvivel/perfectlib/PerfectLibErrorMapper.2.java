package com.renvivel.perfectlib;

import com.renvivel.thirdparty.io.reactivex.functions.Function;

/**
 * Holds no state, so one instance is shared. It converts a stream error through mapError, and the
 * input must be a Throwable.
 */
final class PerfectLibErrorMapper implements Function
{
    private static final PerfectLibErrorMapper INSTANCE = new PerfectLibErrorMapper();

    private PerfectLibErrorMapper()
    {
    }

    public static Function instance()
    {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object error) throws Exception
    {
        return PerfectLib.mapError((Throwable) error);
    }
}
