/*
 * Provider adapter that defers to SkuRequest.buildParams, building the query for the wrapped
 * request each time get() runs.
 */
package app.makeup.net;

import app.network.Provider;
import app.prefs.HttpRequest2;

final class SkuParamsSupplier
    implements Provider
{

    private final SkuRequest source;

    private SkuParamsSupplier(SkuRequest request)
    {
        source = request;
    }

    public static Provider create(SkuRequest request)
    {
        return new SkuParamsSupplier(request);
    }

    @Override
    public final HttpRequest2 get()
    {
        return SkuRequest.buildParams(source);
    }
}
