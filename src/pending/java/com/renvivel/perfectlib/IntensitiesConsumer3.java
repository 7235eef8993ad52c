/*
 * Lets an Rx subscription deliver Maps to one VtoApplier.IntensitiesCallback, fixed at creation
 * and reused for every item.
 */
package com.renvivel.perfectlib;

import java.util.Map;

/**
 * Consumer that forwards each emitted Map to FenneRoInternal.notifyIntensities with the bound
 * callback.
 */
final class IntensitiesConsumer3
implements io.reactivex.functions.Consumer
{

    private final VtoApplier.IntensitiesCallback callback;

    private IntensitiesConsumer3(VtoApplier.IntensitiesCallback intensitiesCallback)
    {
        this.callback = intensitiesCallback;
    }

    public static io.reactivex.functions.Consumer create(VtoApplier.IntensitiesCallback intensitiesCallback)
    {
        return new IntensitiesConsumer3(intensitiesCallback);
    }

    @Override
    public final void accept(Object map)
    throws Exception
    {
        // Anything other than a Map throws ClassCastException before notifyIntensities runs; key
        // and value types go unchecked.
        FenneRoInternal.notifyIntensities(this.callback, (Map) map);
    }
}
