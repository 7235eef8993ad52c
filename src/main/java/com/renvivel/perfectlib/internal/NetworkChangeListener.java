/*
 * Receives default-network events from ConnectivityManager for NetworkCallbackTrigger. On
 * onAvailable it logs and then calls getPool on the shared executor from InitSingletons. On onLost
 * it only logs.
 */
package com.renvivel.perfectlib.internal;

import app.prefs.Logger2;

import android.net.ConnectivityManager;
import android.net.Network;

import app.sdkinit.InitSingletons;

final class NetworkChangeListener extends ConnectivityManager.NetworkCallback {

    private NetworkTrigger.NetworkCallbackTrigger owner;

    NetworkChangeListener(NetworkTrigger.NetworkCallbackTrigger object) {
        owner = object;
    }

    @Override
    public final void onAvailable(Network network) {
        Logger2.info("NetworkCallbackTrigger", "onAvailable");
        InitSingletons.getExecutor().getPool();
    }

    @Override
    public final void onLost(Network network) {
        Logger2.info("NetworkCallbackTrigger", "onLost");
    }
}
