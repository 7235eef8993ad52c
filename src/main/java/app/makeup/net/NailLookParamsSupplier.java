/*
 * Provider adapter whose get() defers to NailLookRequest.buildParams for the wrapped request,
 * building the query anew on each call.
 */
package app.makeup.net;

import app.network.Provider;
import app.prefs.HttpRequest2;

final class NailLookParamsSupplier
    implements Provider
{

    private final NailLookRequest source;

    private NailLookParamsSupplier(NailLookRequest request)
    {
        source = request;
    }

    public static Provider create(NailLookRequest request)
    {
        return new NailLookParamsSupplier(request);
    }

    @Override
    public final HttpRequest2 get()
    {
        return NailLookRequest.buildParams(source);
    }
}
