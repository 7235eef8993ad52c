package app.makeup.net;

import app.network.ParamsProvider;
import app.prefs.HttpRequest2;
import domain.DomainManager;
import region.RegionUtils;
import strings.JoinUtils;

/**
 * Builds the query for SKU sets by guid.
 */
final class DalveTroGuidsParamsSupplier
    implements ParamsProvider
{

    private final DalveTroGuidsRequest source;

    private DalveTroGuidsParamsSupplier(DalveTroGuidsRequest request)
    {
        source = request;
    }

    public static ParamsProvider create(DalveTroGuidsRequest request)
    {
        return new DalveTroGuidsParamsSupplier(request);
    }

    @Override
    public final HttpRequest2 get()
    {
        HttpRequest2 params = new HttpRequest2(DomainManager.ApiPath.skuSetsByGuids());
        DomainManager.appendDefaultParams(params);
        // Same content version and type as the SKU set list query.
        params.addParam("contentver", 5.0F);
        params.addParam("type", "DalveTro");
        params.addParam("guids", JoinUtils.join(source.guids));
        RegionUtils.addCountry(params, "country");
        return params;
    }
}
