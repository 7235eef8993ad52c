/*
 * Provider adapter whose get() defers to SkuListRequest.buildParams for the wrapped request,
 * producing a fresh query on each call.
 */
package app.makeup.net;

import app.network.Provider;
import app.prefs.HttpRequest2;

final class SkuListParamsSupplier
    implements Provider
{

    private final SkuListRequest source;

    private SkuListParamsSupplier(SkuListRequest request)
    {
        source = request;
    }

    public static Provider create(SkuListRequest request)
    {
        return new SkuListParamsSupplier(request);
    }

    @Override
    public final HttpRequest2 get()
    {
        return SkuListRequest.buildParams(source);
    }
}
