package app.makeup.net;

import app.network.ParamsProvider;
import app.prefs.HttpRequest2;
import com.renvivel.perfectlib.ph.template.EffectRepository;
import domain.DomainManager;
import region.RegionUtils;
import strings.JoinUtils;

/**
 * Builds the query for SKUs by guid.
 */
final class MakeupVersionParamsSupplier
    implements ParamsProvider
{

    private final MakeupVersionSkuRequest source;

    private MakeupVersionParamsSupplier(MakeupVersionSkuRequest request)
    {
        source = request;
    }

    public static ParamsProvider create(MakeupVersionSkuRequest request)
    {
        return new MakeupVersionParamsSupplier(request);
    }

    @Override
    public final HttpRequest2 get()
    {
        HttpRequest2 params = new HttpRequest2(DomainManager.ApiPath.skusByGuids());
        DomainManager.appendDefaultParams(params);
        // For example, 3 sends "3", while 0 or -1 send the bundled version.
        int version = source.makeupVersion;
        // A positive requested version wins over the bundled one
        params.addParam("makeupver", version > 0 ? Integer.valueOf(version) : String.valueOf(EffectRepository.makeupVersion));
        params.addParam("skuformatver", "4.0");
        // The guids are joined into one parameter.
        params.addParam("guids", JoinUtils.join(source.guids));
        RegionUtils.addCountry(params, "country");
        return params;
    }
}
