package com.renvivel.perfectlib.internal;

import logging.ErrorLog;
import network.DomainManager;

import com.renvivel.perfectlib.exceptions.NoNetworkConnectionException;

public final class InternalErrorRetriever
{
    public static Throwable retrieveError(Throwable throwable)
    {
        // Any error raised while offline is wrapped as NoNetworkConnectionException with the
        // original as its cause; otherwise the error is returned unchanged.
        if(!DomainManager.isNetworkAvailable())
        {
            ErrorLog.errorWithThrowable("InternalErrorRetriever", "Network is not available.", throwable);
            throwable = new NoNetworkConnectionException(throwable);
        }
        return throwable;
    }

    public static <T> ng.j_2<T> errorSingle(Throwable throwable)
    {
        return ng.h_2.n(retrieveError(throwable));
    }
}
