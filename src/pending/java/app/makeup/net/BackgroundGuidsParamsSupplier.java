package app.makeup.net;

import app.network.ParamsProvider;
import app.prefs.HttpRequest2;
import domain.DomainManager;
import region.RegionUtils;
import strings.JoinUtils;

/**
 * Builds the query for backgrounds by guid.
 */
final class BackgroundGuidsParamsSupplier
    implements ParamsProvider
{

    private final BackgroundGuidsRequest source;

    private BackgroundGuidsParamsSupplier(BackgroundGuidsRequest request)
    {
        source = request;
    }

    public static ParamsProvider create(BackgroundGuidsRequest request)
    {
        return new BackgroundGuidsParamsSupplier(request);
    }

    @Override
    public final HttpRequest2 get()
    {
        HttpRequest2 params = new HttpRequest2(DomainManager.ApiPath.backgroundsByGuids());
        DomainManager.appendDefaultParams(params);
        // Note the camel-case parameter name, unlike the "contentver" used elsewhere here.
        params.addParam("contentVer", source.contentVer);
        params.addParam("guids", JoinUtils.join(source.guids));
        RegionUtils.addCountry(params, "country");
        return params;
    }
}
