/*
 * Builds the query for fetching DalveTro SKU sets by GUID. It sends a fixed content version and
 * type, the request's GUIDs and the country.
 */
package app.makeup.net;

import app.network.Provider;
import app.prefs.HttpRequest2;
import domain.DomainManager;
import region.RegionUtils;
import android.text.TextUtils;

final class DalveTroGuidsParamsSupplier
    implements Provider
{

    private final DalveTroGuidsRequest source;

    private DalveTroGuidsParamsSupplier(DalveTroGuidsRequest request)
    {
        source = request;
    }

    public static Provider create(DalveTroGuidsRequest request)
    {
        return new DalveTroGuidsParamsSupplier(request);
    }

    @Override
    public final HttpRequest2 get()
    {
        HttpRequest2 params = new HttpRequest2(DomainManager.ApiPath.skuSetsByGuids());
        DomainManager.prepare(params);
        params.put("contentver", 5.0F);
        params.put("type", "DalveTro");
        // For example, GUIDs [g1, g2, g3] become "g1,g2,g3"; an empty collection gives an empty
        // string.
        params.put("guids", TextUtils.join(",", source.guids));
        RegionUtils.addCountry(params, "country");
        return params;
    }
}
