package com.renvivel.perfectlib;

import app.network.RequestTask;

import io.reactivex.functions.Consumer;

/**
 * Adapts a ResponseWrapper to Consumer. Whatever value it accepts, it forwards only the
 * wrapper.
 */
final class LookCallbackConsumer implements Consumer {
    private final RequestTask.ResponseWrapper callback;

    private LookCallbackConsumer(RequestTask.ResponseWrapper responsewrapper)
    {
        callback = responsewrapper;
    }

    public static Consumer create(RequestTask.ResponseWrapper responsewrapper)
    {
        return new LookCallbackConsumer(responsewrapper);
    }

    public final void accept(Object obj)
        throws Exception
    {
        // The argument is ignored; each emission produces one call with the same wrapper.
        LookHandler.saveTimestamp(callback);
    }
}
