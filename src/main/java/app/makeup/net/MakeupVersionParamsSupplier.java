/*
 * Builds the SKU info query for MakeupVersionSkuRequest. It picks the makeup version, adds a fixed
 * SKU format version and the comma-joined GUIDs, and appends the country.
 */
package app.makeup.net;

import app.network.Provider;
import app.prefs.HttpRequest2;
import com.renvivel.perfectlib.ph.template.EffectRepository;
import domain.DomainManager;
import region.RegionUtils;
import android.text.TextUtils;

final class MakeupVersionParamsSupplier
    implements Provider
{

    private final MakeupVersionSkuRequest source;

    private MakeupVersionParamsSupplier(MakeupVersionSkuRequest request)
    {
        source = request;
    }

    public static Provider create(MakeupVersionSkuRequest request)
    {
        return new MakeupVersionParamsSupplier(request);
    }

    @Override
    public final HttpRequest2 get()
    {
        HttpRequest2 params = new HttpRequest2(DomainManager.ApiPath.skuInfo());
        DomainManager.prepare(params);
        // Example: makeupVersion 7 sends "7", while 0 or -1 sends EffectRepository.makeupVersion
        // as read at this call.
        int version = source.makeupVersion;
        // A positive requested version wins over the bundled one
        params.put("makeupver", version > 0 ? String.valueOf(version) : String.valueOf(EffectRepository.makeupVersion));
        params.put("skuformatver", "4.0");
        // GUIDs [a, b] become "a,b".
        params.put("guids", TextUtils.join(",", source.guids));
        RegionUtils.addCountry(params, "country");
        return params;
    }
}
