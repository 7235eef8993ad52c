/*
 * Provider adapter that defers to MakeupItemMetadataRequest.buildParams, so each get() builds a
 * fresh query from the wrapped request's current state.
 */
package app.makeup.net;

import app.network.Provider;
import app.prefs.HttpRequest2;

final class MakeupItemMetadataParamsSupplier
    implements Provider
{

    private final MakeupItemMetadataRequest source;

    private MakeupItemMetadataParamsSupplier(MakeupItemMetadataRequest request)
    {
        source = request;
    }

    public static Provider create(MakeupItemMetadataRequest request)
    {
        return new MakeupItemMetadataParamsSupplier(request);
    }

    @Override
    public final HttpRequest2 get()
    {
        return MakeupItemMetadataRequest.buildParams(source);
    }
}
