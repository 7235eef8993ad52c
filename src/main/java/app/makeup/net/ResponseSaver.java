/*
 * RxJava Consumer that passes each emitted value, as a ResponseWrapper, to
 * LookRequest.saveResponse together with the request it belongs to.
 */
package app.makeup.net;

import app.network.RequestTask;
import io.reactivex.functions.Consumer;

final class ResponseSaver
    implements Consumer
{

    private final LookRequest source;

    private ResponseSaver(LookRequest request)
    {
        source = request;
    }

    public static Consumer create(LookRequest request)
    {
        return new ResponseSaver(request);
    }

    @Override
    public final void accept(Object obj) throws Exception
    {
        // A value that is not a ResponseWrapper fails the cast with ClassCastException.
        LookRequest.saveResponse(source, (RequestTask.ResponseWrapper)obj);
    }
}
