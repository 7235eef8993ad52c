package app.makeup.net;

import app.network.ParamsProvider;
import app.prefs.HttpRequest2;

/**
 * Lazily supplies the nail look parameters.
 */
final class NailLookParamsSupplier
    implements ParamsProvider
{

    private final NailLookRequest source;

    private NailLookParamsSupplier(NailLookRequest request)
    {
        source = request;
    }

    public static ParamsProvider create(NailLookRequest request)
    {
        return new NailLookParamsSupplier(request);
    }

    @Override
    public final HttpRequest2 get()
    {
        return NailLookRequest.buildParams(source);
    }
}
