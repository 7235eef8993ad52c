/*
 * Looks up SKU details for a collection of SKU ids. Because createObservable uses observeLegacy
 * with a typed Gson converter, it returns the decoded SkuListResult itself rather than a response
 * wrapper. buildParams sends the comma-joined ids, the template version and a fixed SKU format
 * version.
 */
package app.makeup.net;

import domain.DomainManager;
import domain.DomainLoader;
import region.RegionUtils;
import com.google.common.collect.ImmutableList;
import app.network.RequestTask;
import app.network.ResponseConverter;
import app.network.requests.RequestExecutor;
import app.prefs.HttpRequest2;
import io.reactivex.Single;
import app.sdkinit.SettingsHolder;
import android.text.TextUtils;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuListResult;
import com.renvivel.perfectlib.ph.template.TemplateVersion;

import java.util.Collection;

public final class SkuListRequest extends RequestExecutor.Request<SkuListResult>
{
    final Collection<String> skuGuids;

    public SkuListRequest(final Collection<String> skuGuids)
    {
        // ImmutableList.copyOf takes a snapshot, so later changes to the caller's collection do
        // not alter the query. It throws NullPointerException for a null collection or any null
        // element.
        this.skuGuids = ImmutableList.copyOf(skuGuids);
    }

    static HttpRequest2 buildParams(final SkuListRequest request)
    {
        final HttpRequest2 params = new HttpRequest2(DomainManager.ApiPath.skuInfo());
        DomainManager.prepare(params);
        RegionUtils.addCountry(params, "country");
        params.put("makeupver", String.valueOf(TemplateVersion.VERSION));
        params.put("skuformatver", "4.0");
        params.put("skuguids", TextUtils.join(",", request.skuGuids));
        return params;
    }

    @Override
    public Single<SkuListResult> createObservable()
    {
        return observeLegacy(new RequestTask.RequestBuilder<>(
            new DomainLoader(SkuListParamsSupplier.create(this)),
            new ResponseConverter.TypedResponseConverter<>(SettingsHolder.GSON, new SkuCatalogHolder(this))));
    }
}
