package com.renvivel.perfectlib;

/**
 * Adapts a ResponseWrapper to Vtos.Consumer. Whatever value it accepts, it forwards only the
 * wrapper.
 */
final class LookCallbackConsumer implements Vtos.Consumer {
    private final SkuRequests.RequestTask.ResponseWrapper callback;

    private LookCallbackConsumer(SkuRequests.RequestTask.ResponseWrapper responsewrapper)
    {
        callback = responsewrapper;
    }

    public static Vtos.Consumer create(SkuRequests.RequestTask.ResponseWrapper responsewrapper)
    {
        return new LookCallbackConsumer(responsewrapper);
    }

    public final void accept(Object obj)
        throws Exception
    {
        // The argument is ignored; each emission produces one call with the same wrapper.
        LookHandler.access$7300(callback);
    }
}
