/*
 * When DomainManager reports no network, wraps the error in a NoNetworkConnectionException and
 * logs the original; otherwise returns it unchanged. errorSingle emits the result as a failed
 * Single.
 */
package com.renvivel.perfectlib.internal;

import app.prefs.Logger2;
import domain.DomainManager;

import com.renvivel.perfectlib.exceptions.NoNetworkConnectionException;

public final class InternalErrorRetriever
{
    public static Throwable retrieveError(Throwable throwable)
    {
        if(!DomainManager.isNetworkAvailable())
        {
            Logger2.error("InternalErrorRetriever", "Network is not available.", throwable);
            throwable = new NoNetworkConnectionException(throwable);
        }
        return throwable;
    }

    public static <T> io.reactivex.SingleSource<T> errorSingle(Throwable throwable)
    {
        return io.reactivex.Single.error(retrieveError(throwable));
    }
}
