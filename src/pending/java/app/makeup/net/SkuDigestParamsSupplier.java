package app.makeup.net;

import android.text.TextUtils;
import app.network.ParamsProvider;
import app.prefs.HttpRequest2;
import domain.DomainManager;
import feature.FeatureType;
import region.RegionUtils;

/**
 * Builds the SKU list query for one type.
 */
final class SkuDigestParamsSupplier
    implements ParamsProvider
{

    private final SkuDigestRequest source;

    private SkuDigestParamsSupplier(SkuDigestRequest request)
    {
        source = request;
    }

    public static ParamsProvider create(SkuDigestRequest request)
    {
        return new SkuDigestParamsSupplier(request);
    }

    @Override
    public final HttpRequest2 get()
    {
        HttpRequest2 params = new HttpRequest2(DomainManager.ApiPath.skuList());
        DomainManager.appendDefaultParams(params);
        params.addParam("type", source.type);
        // The makeup version depends on the type.
        params.addParam("makeupver", FeatureType.versionFor(source.type));
        params.addParam("skuformatver", "4.0");
        RegionUtils.addCountry(params, "country");
        // Null or empty digest omits the parameter entirely.
        if (!TextUtils.isEmpty(source.digest))
            params.addParam("messagedigest", source.digest);
        return params;
    }
}
