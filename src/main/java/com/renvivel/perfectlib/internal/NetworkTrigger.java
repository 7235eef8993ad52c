/*
 * Registers and unregisters a ConnectivityManager default-network callback. create returns a
 * NetworkCallbackTrigger wrapped in a SafeTrigger, so callers get logged warnings instead of
 * exceptions. The private constructor limits subclasses to the nested classes.
 */
package com.renvivel.perfectlib.internal;

import app.prefs.Logger2;

import android.content.Context;
import android.net.ConnectivityManager;

import app.runtime.AppRuntime;

public abstract class NetworkTrigger {

    private NetworkTrigger() {
    }

    public static NetworkTrigger create() {
        return new SafeTrigger(new NetworkCallbackTrigger());
    }

    public abstract void register();

    public abstract void unregister();

    /**
     * Passes each call to the delegate and catches every Throwable. A failed register or
     * unregister is only logged, and the caller never sees an exception.
     */
    static final class SafeTrigger extends NetworkTrigger {

        private final NetworkTrigger delegate;

        private SafeTrigger(NetworkTrigger trigger) {
            this.delegate = trigger;
        }

        @Override
        public final void register() {
            try {
                delegate.register();
                Logger2.info("SafeTrigger", "register success");
            } catch (Throwable t) {
                // Register fails on platforms without registerDefaultNetworkCallback, and the
                // failure ends here.
                Logger2.warn("SafeTrigger", "register failed", t);
            }
        }

        @Override
        public final void unregister() {
            try {
                delegate.unregister();
                Logger2.info("SafeTrigger", "unregister success");
            } catch (Throwable t) {
                // Also catches the case where the callback was never registered, which makes
                // unregisterNetworkCallback throw.
                Logger2.warn("SafeTrigger", "unregister failed", t);
            }
        }
    }

    static final class NetworkCallbackTrigger extends NetworkTrigger {

        /**
         * One callback instance is created and kept, so that unregister passes the same object
         * that register added.
         */
        private final ConnectivityManager.NetworkCallback callback;

        private NetworkCallbackTrigger() {
            Logger2.info("NetworkCallbackTrigger", "NetworkCallbackTrigger");
            this.callback = new NetworkChangeListener(this);
        }

        @Override
        public final void register() {
            ((ConnectivityManager) AppRuntime.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).registerDefaultNetworkCallback(callback);
        }

        @Override
        public final void unregister() {
            ((ConnectivityManager) AppRuntime.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(callback);
        }
    }
}
