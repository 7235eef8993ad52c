/*
 * Describes the network state a request waits for; NetworkRetry polls isSatisfied before it
 * retries.
 */
package app.future;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.runtime.AppRuntime;

/**
 * The kind of network a request needs.
 */
public enum NetworkCondition {
    /**
     * Any connected network.
     */
    ANY;

    boolean isSatisfied() {
        ConnectivityManager manager = (ConnectivityManager) AppRuntime.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as unmet, and so does having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
