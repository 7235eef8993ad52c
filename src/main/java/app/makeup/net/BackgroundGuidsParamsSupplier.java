/*
 * Builds the query for the backgrounds-by-GUIDs call from a BackgroundGuidsRequest. It reads the
 * request's content version and GUID list and adds the country last.
 */
package app.makeup.net;

import app.network.Provider;
import app.prefs.HttpRequest2;
import domain.DomainManager;
import region.RegionUtils;
import android.text.TextUtils;

final class BackgroundGuidsParamsSupplier
    implements Provider
{

    private final BackgroundGuidsRequest source;

    private BackgroundGuidsParamsSupplier(BackgroundGuidsRequest request)
    {
        source = request;
    }

    /**
     * Keeps a reference to the request, not its values, so each get() reads the fields as they are
     * at that moment.
     */
    public static Provider create(BackgroundGuidsRequest request)
    {
        return new BackgroundGuidsParamsSupplier(request);
    }

    @Override
    public final HttpRequest2 get()
    {
        HttpRequest2 params = new HttpRequest2(DomainManager.ApiPath.backgroundsByGuids());
        DomainManager.prepare(params);
        params.put("contentVer", source.contentVer);
        // GUIDs go out as one comma-joined value. For example, [a1, b2] becomes "a1,b2".
        params.put("guids", TextUtils.join(",", source.guids));
        RegionUtils.addCountry(params, "country");
        return params;
    }
}
