/*
 * Maps each emitted String, together with the captured HandCam, to the result of
 * HandCam.awaitFrameThread. A non-String value fails the cast with ClassCastException.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class HandCamStringFunction implements Function
{
    private final HandCam cam;

    private HandCamStringFunction(final HandCam cam)
    {
        this.cam = cam;
    }

    public static Function of(final HandCam cam)
    {
        return new HandCamStringFunction(cam);
    }

    @Override
    public final Object apply(final Object value) throws Exception
    {
        return HandCam.awaitFrameThread(cam, (String) value);
    }
}
