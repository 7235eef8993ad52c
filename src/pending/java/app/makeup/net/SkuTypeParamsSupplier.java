package app.makeup.net;

import app.network.ParamsProvider;
import app.prefs.HttpRequest2;
import domain.DomainManager;
import region.RegionUtils;

/**
 * Builds the query for SKU types.
 */
final class SkuTypeParamsSupplier
    implements ParamsProvider
{

    private final SkuTypeRequest source;

    private SkuTypeParamsSupplier(SkuTypeRequest request)
    {
        source = request;
    }

    public static ParamsProvider create(SkuTypeRequest request)
    {
        return new SkuTypeParamsSupplier(request);
    }

    @Override
    public final HttpRequest2 get()
    {
        HttpRequest2 params = new HttpRequest2(DomainManager.ApiPath.skuTypes());
        // Unlike most suppliers here, this one appends the base params rather than the defaults.
        DomainManager.appendBaseParams(params);
        RegionUtils.addCountry(params, "country");
        params.addParam("type", source.type);
        return params;
    }
}
