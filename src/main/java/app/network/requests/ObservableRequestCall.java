/*
 * Adapts a Request and its RequestBuilder into the Callable that Request.observeLegacy defers.
 * When subscribed, it copies the request's priority onto the builder, then starts the builder on
 * the InitSingletons executor and the request scheduler, and returns whatever start yields.
 */
package app.network.requests;

import app.network.RequestTask.RequestBuilder;
import app.network.requests.RequestExecutor.Request;
import app.sdkinit.InitSingletons;

import java.util.concurrent.Callable;

final class ObservableRequestCall implements Callable
{

    private final RequestBuilder processor;

    private final Request request;

    private ObservableRequestCall(Request request, RequestBuilder processor)
    {
        this.request = request;
        this.processor = processor;
    }

    /**
     * Returns the Callable that Single.defer wraps, so the request starts only on
     * subscription.
     */
    public static Callable create(Request request, RequestBuilder processor)
    {
        return new ObservableRequestCall(request, processor);
    }

    @Override
    public final Object call() throws Exception
    {
        // The priority is read at call time, not at construction, so a setPriority made on the
        // Request after create still takes effect.
        this.processor.setPriority(this.request.priority);
        return processor.start(InitSingletons.getExecutor(), RequestExecutor.scheduler);
    }
}
