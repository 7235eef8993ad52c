package app.makeup.net;

import app.network.ParamsProvider;
import app.prefs.HttpRequest2;

/**
 * Lazily supplies the SKU list parameters.
 */
final class SkuListParamsSupplier
    implements ParamsProvider
{

    private final SkuListRequest source;

    private SkuListParamsSupplier(SkuListRequest request)
    {
        source = request;
    }

    public static ParamsProvider create(SkuListRequest request)
    {
        return new SkuListParamsSupplier(request);
    }

    @Override
    public final HttpRequest2 get()
    {
        return SkuListRequest.buildParams(source);
    }
}
