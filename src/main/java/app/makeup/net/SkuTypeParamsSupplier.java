/*
 * Builds the query for the SKU types call. It adds the country and then the request's type.
 */
package app.makeup.net;

import app.network.Provider;
import app.prefs.HttpRequest2;
import domain.DomainManager;
import region.RegionUtils;

final class SkuTypeParamsSupplier
    implements Provider
{

    private final SkuTypeRequest source;

    private SkuTypeParamsSupplier(SkuTypeRequest request)
    {
        source = request;
    }

    public static Provider create(SkuTypeRequest request)
    {
        return new SkuTypeParamsSupplier(request);
    }

    @Override
    public final HttpRequest2 get()
    {
        HttpRequest2 params = new HttpRequest2(DomainManager.ApiPath.skuTypes());
        DomainManager.prepare(params);
        RegionUtils.addCountry(params, "country");
        // type is never null here, because SkuTypeRequest's constructor rejects null.
        params.put("type", source.type);
        return params;
    }
}
