package app.makeup.net;

import app.network.ParamsProvider;
import app.prefs.HttpRequest2;

/**
 * Lazily supplies the makeup item metadata parameters.
 */
final class MakeupItemMetadataParamsSupplier
    implements ParamsProvider
{

    private final MakeupItemMetadataRequest source;

    private MakeupItemMetadataParamsSupplier(MakeupItemMetadataRequest request)
    {
        source = request;
    }

    public static ParamsProvider create(MakeupItemMetadataRequest request)
    {
        return new MakeupItemMetadataParamsSupplier(request);
    }

    @Override
    public final HttpRequest2 get()
    {
        return MakeupItemMetadataRequest.buildParams(source);
    }
}
