package app.makeup.net;

import app.network.ParamsProvider;
import app.prefs.HttpRequest2;

/**
 * Defers parameter building to the request until the downloader asks for it.
 */
final class BackgroundSkuParamsSupplier
    implements ParamsProvider
{

    private final BackgroundSkuRequest source;

    private BackgroundSkuParamsSupplier(BackgroundSkuRequest request)
    {
        source = request;
    }

    public static ParamsProvider create(BackgroundSkuRequest request)
    {
        return new BackgroundSkuParamsSupplier(request);
    }

    @Override
    public final HttpRequest2 get()
    {
        return BackgroundSkuRequest.buildParams(source);
    }
}
