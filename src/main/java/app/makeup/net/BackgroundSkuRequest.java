/*
 * Requests background SKU records for a collection of ids and returns the Gson-decoded
 * GetBackgroundsResponse inside its response wrapper. The request object only holds the ids.
 * buildParams assembles the query for the current country. createObservable pairs a DomainLoader
 * over a params supplier built from this request with a typed Gson converter.
 */
package app.makeup.net;

import domain.DomainManager;
import domain.DomainLoader;
import region.RegionUtils;
import app.network.RequestTask;
import app.network.ResponseConverter;
import app.network.requests.RequestExecutor;
import app.prefs.HttpRequest2;
import io.reactivex.Single;
import app.sdkinit.SettingsHolder;
import android.text.TextUtils;
import feature.FeatureType;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.GetBackgroundsResponse;

import java.util.Collection;
import java.util.Objects;

public final class BackgroundSkuRequest extends RequestExecutor.Request<RequestTask.ResponseWrapper<GetBackgroundsResponse>>
{
    /**
     * Non-null, as the constructor enforces. The ids are joined with commas into the guids
     * parameter, so {"a","b"} is sent as a,b and an empty collection gives an empty value.
     */
    final Collection<String> guids;

    public BackgroundSkuRequest(final Collection<String> guids)
    {
        this.guids = Objects.requireNonNull(guids);
    }

    static HttpRequest2 buildParams(final BackgroundSkuRequest request)
    {
        final HttpRequest2 params = new HttpRequest2(DomainManager.ApiPath.backgroundSku());
        DomainManager.prepare(params);
        // The content version for this endpoint is a fixed literal, not TemplateVersion.VERSION.
        params.put("contentver", "44.0");
        params.put("type", FeatureType.BACKGROUND.toString());
        params.put("guids", TextUtils.join(",", request.guids));
        RegionUtils.addCountry(params, "country");
        return params;
    }

    @Override
    public Single<RequestTask.ResponseWrapper<GetBackgroundsResponse>> createObservable()
    {
        return observeResponse(new RequestTask.RequestBuilder<>(
            new DomainLoader(BackgroundSkuParamsSupplier.create(this)),
            new ResponseConverter.TypedResponseConverter<>(SettingsHolder.GSON, new SkuItemHolder(this))));
    }
}
