package app.makeup.net;

import app.domain.ApiConfig;
import app.domain.DomainLoader;
import app.locale.CountryParams;
import app.multimap.ApplyOwner;
import app.network.RequestTask;
import app.network.ResponseConverter;
import app.network.requests.RequestExecutor;
import app.prefs.RequestParams;
import app.rx.Vtos;
import app.sdkinit.SettingsHolder;
import app.text.ListJoiner;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuListResult;
import com.renvivel.perfectlib.ph.template.TemplateVersion;

import java.util.Collection;

/**
 * Requests SKU info for a set of SKU GUIDs.
 */
public final class SkuListRequest extends RequestExecutor.Request<SkuListResult>
{
    final Collection<String> skuGuids;

    public SkuListRequest(final Collection<String> skuGuids)
    {
        // The GUIDs are copied when the request is built, so later changes to the caller's
        // collection do not reach the request.
        this.skuGuids = ApplyOwner.copyOf(skuGuids);
    }

    static RequestParams buildParams(final SkuListRequest request)
    {
        final RequestParams params = new RequestParams(ApiConfig.Urls.getSkuInfoUrl());
        ApiConfig.addCommonParams(params);
        CountryParams.addCountry(params, "country");
        params.add("makeupver", String.valueOf(TemplateVersion.VERSION));
        // The SKU format version is fixed here, while "makeupver" follows the template version.
        params.add("skuformatver", "4.0");
        // All SKU GUIDs go out joined into one "skuguids" parameter.
        params.add("skuguids", ListJoiner.join(request.skuGuids));
        return params;
    }

    @Override
    public Vtos<SkuListResult> createObservable()
    {
        return observeLegacy(new RequestTask.RequestBuilder<>(
            new DomainLoader(SkuListParamsSupplier.create(this)),
            new ResponseConverter.TypedResponseConverter<>(SettingsHolder.GSON, new SkuListResultHolder(this))));
    }
}
