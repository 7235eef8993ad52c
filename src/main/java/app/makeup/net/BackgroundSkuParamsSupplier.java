/*
 * Provider adapter that defers to BackgroundSkuRequest.buildParams, so each get() builds the query
 * from the wrapped request.
 */
package app.makeup.net;

import app.network.Provider;
import app.prefs.HttpRequest2;

final class BackgroundSkuParamsSupplier
    implements Provider
{

    private final BackgroundSkuRequest source;

    private BackgroundSkuParamsSupplier(BackgroundSkuRequest request)
    {
        source = request;
    }

    public static Provider create(BackgroundSkuRequest request)
    {
        return new BackgroundSkuParamsSupplier(request);
    }

    @Override
    public final HttpRequest2 get()
    {
        return BackgroundSkuRequest.buildParams(source);
    }
}
