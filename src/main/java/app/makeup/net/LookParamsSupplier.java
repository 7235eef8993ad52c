/*
 * Provider adapter whose get() defers to LookRequest.buildParams for the wrapped request, building
 * the query anew on each call.
 */
package app.makeup.net;

import app.network.Provider;
import app.prefs.HttpRequest2;

final class LookParamsSupplier
    implements Provider
{

    private final LookRequest source;

    private LookParamsSupplier(LookRequest request)
    {
        source = request;
    }

    public static Provider create(LookRequest request)
    {
        return new LookParamsSupplier(request);
    }

    @Override
    public final HttpRequest2 get()
    {
        return LookRequest.buildParams(source);
    }
}
