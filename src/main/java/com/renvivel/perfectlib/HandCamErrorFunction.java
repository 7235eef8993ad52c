/*
 * Stateless mapper shared as a single INSTANCE: it casts each incoming error to Throwable and
 * returns whatever HandCam.releaseFailed produces for it.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class HandCamErrorFunction implements Function
{
    private static final HandCamErrorFunction INSTANCE = new HandCamErrorFunction();

    private HandCamErrorFunction()
    {
    }

    public static Function instance()
    {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object error) throws Exception
    {
        return HandCam.releaseFailed((Throwable) error);
    }
}
