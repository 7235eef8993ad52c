package app.makeup.net;

import app.network.ParamsProvider;
import app.prefs.HttpRequest2;

/**
 * Lazily supplies the jewelry look parameters.
 */
final class JewelryLookParamsSupplier
    implements ParamsProvider
{

    private final JewelryLookRequest source;

    private JewelryLookParamsSupplier(JewelryLookRequest request)
    {
        source = request;
    }

    public static ParamsProvider create(JewelryLookRequest request)
    {
        return new JewelryLookParamsSupplier(request);
    }

    @Override
    public final HttpRequest2 get()
    {
        return JewelryLookRequest.buildParams(source);
    }
}
