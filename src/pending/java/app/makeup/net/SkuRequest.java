package app.makeup.net;

import android.text.TextUtils;
import app.domain.ApiConfig;
import app.domain.DomainLoader;
import app.locale.CountryParams;
import app.network.RequestTask;
import app.network.ResponseConverter;
import app.network.requests.RequestExecutor;
import app.prefs.RequestParams;
import app.rx.Vtos;
import app.sdkinit.SettingsHolder;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuResult;

import java.util.Objects;

/**
 * Requests the SKU list for one SKU type and content version.
 */
public final class SkuRequest extends RequestExecutor.Request<RequestTask.ResponseWrapper<SkuResult>>
{
    final String type;
    final String contentVer;

    final String messageDigest;

    public SkuRequest(final String type, final String contentVer, final String messageDigest)
    {
        this.type = Objects.requireNonNull(type);
        this.contentVer = Objects.requireNonNull(contentVer);
        // The digest may be null or empty, and only type and content version are required.
        this.messageDigest = messageDigest;
    }

    static RequestParams buildParams(final SkuRequest request)
    {
        final RequestParams params = new RequestParams(ApiConfig.Urls.getSkuListUrl());
        ApiConfig.addCommonParams(params);
        params.add("contentver", request.contentVer);
        params.add("type", request.type);
        CountryParams.addCountry(params, "country");
        // A null or empty digest leaves out "messagedigest" entirely, so the server gets no
        // earlier digest to compare against.
        if (!TextUtils.isEmpty(request.messageDigest))
        {
            params.add("messagedigest", request.messageDigest);
        }
        return params;
    }

    @Override
    public Vtos<RequestTask.ResponseWrapper<SkuResult>> createObservable()
    {
        return observeResponse(new RequestTask.RequestBuilder<>(
            new DomainLoader(SkuParamsSupplier.create(this)),
            new ResponseConverter.TypedResponseConverter<>(SettingsHolder.GSON, new SkuListHolder(this))));
    }
}
