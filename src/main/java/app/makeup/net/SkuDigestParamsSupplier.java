/*
 * Builds the SKU list query for one type. It sends the type, its makeup version from FeatureType,
 * a fixed SKU format version and the country, plus a message digest when one is present.
 */
package app.makeup.net;

import android.text.TextUtils;
import app.network.Provider;
import app.prefs.HttpRequest2;
import domain.DomainManager;
import feature.FeatureType;
import region.RegionUtils;

final class SkuDigestParamsSupplier
    implements Provider
{

    private final SkuDigestRequest source;

    private SkuDigestParamsSupplier(SkuDigestRequest request)
    {
        source = request;
    }

    public static Provider create(SkuDigestRequest request)
    {
        return new SkuDigestParamsSupplier(request);
    }

    @Override
    public final HttpRequest2 get()
    {
        HttpRequest2 params = new HttpRequest2(DomainManager.ApiPath.skuList());
        DomainManager.prepare(params);
        params.put("type", source.type);
        // The version is looked up per type at call time, so different types can send different
        // makeupver values.
        params.put("makeupver", FeatureType.versionFor(source.type));
        params.put("skuformatver", "4.0");
        RegionUtils.addCountry(params, "country");
        // A null or empty digest leaves messagedigest out entirely rather than sending a blank
        // value.
        if (!TextUtils.isEmpty(source.digest))
            params.put("messagedigest", source.digest);
        return params;
    }
}
