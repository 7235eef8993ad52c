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
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.jewelryLook.JewelryLookList;
import com.renvivel.perfectlib.ph.template.TemplateVersion;

/**
 * Requests the jewelry look list, newest first.
 */
public final class JewelryLookRequest extends RequestExecutor.Request<RequestTask.ResponseWrapper<JewelryLookList>>
{
    final String messageDigest;

    public JewelryLookRequest(final String messageDigest)
    {
        this.messageDigest = messageDigest;
    }

    static RequestParams buildParams(final JewelryLookRequest request)
    {
        final RequestParams params = new RequestParams(ApiConfig.Urls.getTypedLookListUrl());
        ApiConfig.addCommonParams(params);
        // Content version comes from the template version constant, so it changes along with it.
        params.add("contentVer", String.valueOf(TemplateVersion.VERSION));
        params.add("type", "JewelryLook");
        params.add("order", "New");
        CountryParams.addCountry(params, "country");
        // A null or empty digest means a full request with no "messagedigest" parameter.
        if (!TextUtils.isEmpty(request.messageDigest))
        {
            params.add("messagedigest", request.messageDigest);
        }
        return params;
    }

    @Override
    public Vtos<RequestTask.ResponseWrapper<JewelryLookList>> createObservable()
    {
        return observeResponse(new RequestTask.RequestBuilder<>(
            new DomainLoader(JewelryLookParamsSupplier.create(this)),
            new ResponseConverter.TypedResponseConverter<>(SettingsHolder.GSON, new JewelryLookHolder(this))));
    }
}
