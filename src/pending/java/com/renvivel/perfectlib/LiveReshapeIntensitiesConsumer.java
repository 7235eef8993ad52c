/*
 * Receives each emitted map of intensities, casts it to a raw Map and hands it, with the captured
 * ReshapeIntensitiesCallback, to FenneRoInternal.deliverReshapeIntensities.
 */
package com.renvivel.perfectlib;

import java.util.Map;

final class LiveReshapeIntensitiesConsumer implements io.reactivex.functions.Consumer
{
    private final VtoApplier.ReshapeIntensitiesCallback callback;

    private LiveReshapeIntensitiesConsumer(final VtoApplier.ReshapeIntensitiesCallback callback)
    {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer of(final VtoApplier.ReshapeIntensitiesCallback callback)
    {
        return new LiveReshapeIntensitiesConsumer(callback);
    }

    @Override
    public final void accept(final Object intensities) throws Exception
    {
        // A non-Map value fails the cast with ClassCastException before anything is delivered.
        FenneRoInternal.deliverReshapeIntensities(callback, (Map) intensities);
    }
}
