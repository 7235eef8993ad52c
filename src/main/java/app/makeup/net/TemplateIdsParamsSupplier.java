/*
 * Provider adapter that defers to TemplateIdsRequest.buildParams, so each get() builds the query
 * from the wrapped request's current state.
 */
package app.makeup.net;

import app.network.Provider;
import app.prefs.HttpRequest2;

final class TemplateIdsParamsSupplier
    implements Provider
{

    private final TemplateIdsRequest source;

    private TemplateIdsParamsSupplier(TemplateIdsRequest request)
    {
        source = request;
    }

    public static Provider create(TemplateIdsRequest request)
    {
        return new TemplateIdsParamsSupplier(request);
    }

    @Override
    public final HttpRequest2 get()
    {
        return TemplateIdsRequest.buildParams(source);
    }
}
