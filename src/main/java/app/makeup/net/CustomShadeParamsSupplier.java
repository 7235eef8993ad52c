/*
 * Builds the custom-shade SKU query from the country, the current makeup version, a fixed SKU
 * format version of "4.0" and the request's shade IDs.
 */
package app.makeup.net;

import app.network.Provider;
import app.prefs.HttpRequest2;
import com.renvivel.perfectlib.ph.template.EffectRepository;
import domain.DomainManager;
import region.RegionUtils;
import android.text.TextUtils;

final class CustomShadeParamsSupplier
    implements Provider
{

    private final CustomShadeSkuRequest source;

    private CustomShadeParamsSupplier(CustomShadeSkuRequest request)
    {
        source = request;
    }

    public static Provider create(CustomShadeSkuRequest request)
    {
        return new CustomShadeParamsSupplier(request);
    }

    @Override
    public final HttpRequest2 get()
    {
        HttpRequest2 params = new HttpRequest2(DomainManager.ApiPath.customShadeSkus());
        DomainManager.prepare(params);
        RegionUtils.addCountry(params, "country");
        // EffectRepository.makeupVersion is read each time get() runs, so a later change to it
        // affects later queries.
        params.put("makeupver", String.valueOf(EffectRepository.makeupVersion));
        params.put("skuformatver", "4.0");
        // Reads the request's own copy of the IDs. For example, [s1, s2] becomes "s1,s2".
        params.put("custshadeids", TextUtils.join(",", source.shadeIds));
        return params;
    }
}
