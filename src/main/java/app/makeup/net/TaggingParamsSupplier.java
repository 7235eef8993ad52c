/*
 * Provider adapter whose get() defers to TaggingRequest.buildParams for the wrapped request,
 * building the query anew on each call.
 */
package app.makeup.net;

import app.network.Provider;
import app.prefs.HttpRequest2;

final class TaggingParamsSupplier
    implements Provider
{

    private final TaggingRequest source;

    private TaggingParamsSupplier(TaggingRequest request)
    {
        source = request;
    }

    public static Provider create(TaggingRequest request)
    {
        return new TaggingParamsSupplier(request);
    }

    @Override
    public final HttpRequest2 get()
    {
        return TaggingRequest.buildParams(source);
    }
}
