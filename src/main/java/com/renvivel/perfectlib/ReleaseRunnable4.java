/*
 * Runnable that calls unregister() on the NetworkTrigger captured at creation, suited for use as a
 * disposal or cleanup hook.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.NetworkTrigger;

final class ReleaseRunnable4 implements Runnable {

    private final NetworkTrigger resource;

    private ReleaseRunnable4(NetworkTrigger resource) {
        this.resource = resource;
    }

    public static Runnable create(NetworkTrigger resource) {
        return new ReleaseRunnable4(resource);
    }

    @Override
    public final void run() {
        // Running it twice calls unregister twice; what a repeated call does is decided by
        // NetworkTrigger.
        this.resource.unregister();
    }
}
