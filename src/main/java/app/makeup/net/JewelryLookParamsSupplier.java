/*
 * Provider adapter whose get() defers to JewelryLookRequest.buildParams for the wrapped request,
 * building the query anew on each call.
 */
package app.makeup.net;

import app.network.Provider;
import app.prefs.HttpRequest2;

final class JewelryLookParamsSupplier
    implements Provider
{

    private final JewelryLookRequest source;

    private JewelryLookParamsSupplier(JewelryLookRequest request)
    {
        source = request;
    }

    public static Provider create(JewelryLookRequest request)
    {
        return new JewelryLookParamsSupplier(request);
    }

    @Override
    public final HttpRequest2 get()
    {
        return JewelryLookRequest.buildParams(source);
    }
}
