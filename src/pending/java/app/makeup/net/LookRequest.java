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
import app.schedule.SchedulerFactory;
import app.sdkinit.SettingsHolder;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.look.LookList;
import com.renvivel.perfectlib.ph.template.TemplateVersion;

/**
 * Requests the look list and saves the result on the IO scheduler once it arrives.
 */
public final class LookRequest extends RequestExecutor.Request<RequestTask.ResponseWrapper<LookList>>
{
    final String messageDigest;
    final boolean forceRefresh;

    public LookRequest(final String messageDigest, final boolean forceRefresh)
    {
        this.messageDigest = messageDigest;
        // When set, the fetched list is returned without being saved by saveResponse.
        this.forceRefresh = forceRefresh;
    }

    static RequestParams buildParams(final LookRequest request)
    {
        final RequestParams params = new RequestParams(ApiConfig.Urls.getLookListUrl());
        ApiConfig.addCommonParams(params);
        params.add("contentver", String.valueOf(TemplateVersion.VERSION));
        CountryParams.addCountry(params, "country");
        if (!TextUtils.isEmpty(request.messageDigest))
        {
            params.add("messagedigest", request.messageDigest);
        }
        return params;
    }

    /**
     * Saves the list only when not forcing a refresh and the server did not answer 304; any
     * exception from saving goes to the caller.
     */
    static void saveResponse(final LookRequest request, final RequestTask.ResponseWrapper response) throws Exception
    {
        // 304: the list has not changed, nothing to store
        if (!request.forceRefresh && response.getStatusCode() != 304)
        {
            new LookListSaver().save((LookList) response.getResult());
        }
    }

    @Override
    public Vtos<RequestTask.ResponseWrapper<LookList>> createObservable()
    {
        return observeResponse(new RequestTask.RequestBuilder<>(
            new DomainLoader(LookParamsSupplier.create(this)),
            new ResponseConverter.TypedResponseConverter<>(SettingsHolder.GSON, new LookHolder(this))))
            .subscribeOn(SchedulerFactory.io())
            .observeOn(SchedulerFactory.io())
            .doOnSuccess(ResponseSaver.create(this));
    }
}
