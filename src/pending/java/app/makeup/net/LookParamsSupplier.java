package app.makeup.net;

import app.network.ParamsProvider;
import app.prefs.HttpRequest2;

/**
 * Lazily supplies the look request parameters.
 */
final class LookParamsSupplier
    implements ParamsProvider
{

    private final LookRequest source;

    private LookParamsSupplier(LookRequest request)
    {
        source = request;
    }

    public static ParamsProvider create(LookRequest request)
    {
        return new LookParamsSupplier(request);
    }

    @Override
    public final HttpRequest2 get()
    {
        return LookRequest.buildParams(source);
    }
}
