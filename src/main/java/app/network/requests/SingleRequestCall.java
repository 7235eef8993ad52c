/*
 * Callable that Request.observeResponse hands to Single.defer. On call it copies the request's
 * current priority to the builder and runs startWithResponseWrapper on the InitSingletons executor
 * and the request scheduler. The Single then emits the builder's response inside a wrapper.
 */
package app.network.requests;

import app.network.RequestTask.RequestBuilder;
import app.network.requests.RequestExecutor.Request;
import app.sdkinit.InitSingletons;

import java.util.concurrent.Callable;

final class SingleRequestCall implements Callable
{

    private final RequestBuilder processor;

    private final Request request;

    private SingleRequestCall(Request request, RequestBuilder processor)
    {
        this.request = request;
        this.processor = processor;
    }

    /**
     * The returned Callable does nothing until Single.defer subscribes to it.
     */
    public static Callable create(Request request, RequestBuilder processor)
    {
        return new SingleRequestCall(request, processor);
    }

    @Override
    public final Object call() throws Exception
    {
        this.processor.setPriority(this.request.priority);
        // The returned value becomes the ResponseWrapper that the observeResponse Single type
        // declares.
        return this.processor.startWithResponseWrapper(InitSingletons.getExecutor(), RequestExecutor.scheduler);
    }
}
