package app.makeup.net;

import app.network.ParamsProvider;
import app.prefs.HttpRequest2;

/**
 * Lazily supplies the tagging request parameters.
 */
final class TaggingParamsSupplier
    implements ParamsProvider
{

    private final TaggingRequest source;

    private TaggingParamsSupplier(TaggingRequest request)
    {
        source = request;
    }

    public static ParamsProvider create(TaggingRequest request)
    {
        return new TaggingParamsSupplier(request);
    }

    @Override
    public final HttpRequest2 get()
    {
        return TaggingRequest.buildParams(source);
    }
}
