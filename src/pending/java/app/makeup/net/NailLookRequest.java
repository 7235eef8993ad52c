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
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.nailLook.NailLookList;

/**
 * Requests the nail look list, newest first.
 */
public final class NailLookRequest extends RequestExecutor.Request<RequestTask.ResponseWrapper<NailLookList>>
{
    final String messageDigest;

    public NailLookRequest(final String messageDigest)
    {
        this.messageDigest = messageDigest;
    }

    static RequestParams buildParams(final NailLookRequest request)
    {
        final RequestParams params = new RequestParams(ApiConfig.Urls.getTypedLookListUrl());
        ApiConfig.addCommonParams(params);
        // This content version is fixed here, not the template version that the jewelry look
        // request uses.
        params.add("contentVer", "15.0");
        params.add("type", "NailLook");
        params.add("order", "New");
        CountryParams.addCountry(params, "country");
        // Omits "messagedigest" when the digest is null or empty.
        if (!TextUtils.isEmpty(request.messageDigest))
        {
            params.add("messagedigest", request.messageDigest);
        }
        return params;
    }

    @Override
    public Vtos<RequestTask.ResponseWrapper<NailLookList>> createObservable()
    {
        return observeResponse(new RequestTask.RequestBuilder<>(
            new DomainLoader(NailLookParamsSupplier.create(this)),
            new ResponseConverter.TypedResponseConverter<>(SettingsHolder.GSON, new NailLookHolder(this))));
    }
}
