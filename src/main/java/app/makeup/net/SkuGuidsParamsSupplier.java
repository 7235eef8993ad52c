/*
 * Builds the query for fetching products by product GUID. It adds the country and then the
 * request's GUIDs joined by commas.
 */
package app.makeup.net;

import app.network.Provider;
import app.prefs.HttpRequest2;
import domain.DomainManager;
import region.RegionUtils;
import android.text.TextUtils;

final class SkuGuidsParamsSupplier
    implements Provider
{

    private final SkuGuidsRequest source;

    private SkuGuidsParamsSupplier(SkuGuidsRequest request)
    {
        source = request;
    }

    public static Provider create(SkuGuidsRequest request)
    {
        return new SkuGuidsParamsSupplier(request);
    }

    @Override
    public final HttpRequest2 get()
    {
        HttpRequest2 params = new HttpRequest2(DomainManager.ApiPath.skusByProductGuids());
        DomainManager.prepare(params);
        RegionUtils.addCountry(params, "country");
        // The GUIDs come from the request's immutable copy, so they cannot change between
        // construction and this call; for example, [p1, p2] becomes "p1,p2".
        params.put("productguids", TextUtils.join(",", source.guids));
        return params;
    }
}
