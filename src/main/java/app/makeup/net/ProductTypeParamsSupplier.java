/*
 * Builds the query for fetching SKUs of one product type. It adds the country and then the
 * request's product type.
 */
package app.makeup.net;

import app.network.Provider;
import app.prefs.HttpRequest2;
import domain.DomainManager;
import region.RegionUtils;

final class ProductTypeParamsSupplier
    implements Provider
{

    private final ProductTypeRequest source;

    private ProductTypeParamsSupplier(ProductTypeRequest request)
    {
        source = request;
    }

    public static Provider create(ProductTypeRequest request)
    {
        return new ProductTypeParamsSupplier(request);
    }

    @Override
    public final HttpRequest2 get()
    {
        HttpRequest2 params = new HttpRequest2(DomainManager.ApiPath.skusByProductType());
        DomainManager.prepare(params);
        RegionUtils.addCountry(params, "country");
        // productType is never null here, because the request's constructor rejects null.
        params.put("producttype", source.productType);
        return params;
    }
}
