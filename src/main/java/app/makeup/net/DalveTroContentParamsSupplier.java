/*
 * Supplies the query for the DalveTro list call. It needs no input, so one shared instance serves
 * every request and builds a new HttpRequest2 on each get().
 */
package app.makeup.net;

import app.network.Provider;
import app.prefs.HttpRequest2;
import domain.DomainManager;
import region.RegionUtils;

final class DalveTroContentParamsSupplier
    implements Provider
{

    private static final DalveTroContentParamsSupplier source = new DalveTroContentParamsSupplier();

    private DalveTroContentParamsSupplier()
    {
    }

    public static Provider create()
    {
        return source;
    }

    @Override
    public final HttpRequest2 get()
    {
        HttpRequest2 params = new HttpRequest2(DomainManager.ApiPath.dalveTroList());
        DomainManager.prepare(params);
        // contentver goes out as the float 5.0 and type as a fixed string, so only what prepare
        // and addCountry add can vary between calls.
        params.put("contentver", 5.0F);
        params.put("type", "DalveTro");
        RegionUtils.addCountry(params, "country");
        return params;
    }
}
