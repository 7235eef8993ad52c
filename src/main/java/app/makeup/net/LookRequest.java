/*
 * Fetches the general look list and may store it in LookListCache after a successful call.
 * buildParams supplies the template version, the country and an optional message digest.
 * createObservable runs the call on the io scheduler and attaches the success hook built by
 * ResponseSaver. saveResponse decides from forceRefresh and the HTTP status whether the decoded
 * list is written to the cache.
 */
package app.makeup.net;

import android.text.TextUtils;
import domain.DomainManager;
import domain.DomainLoader;
import region.RegionUtils;
import app.network.RequestTask;
import app.network.ResponseConverter;
import app.network.requests.RequestExecutor;
import app.prefs.HttpRequest2;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import app.sdkinit.SettingsHolder;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.look.LookList;
import com.renvivel.perfectlib.ph.template.TemplateVersion;

public final class LookRequest extends RequestExecutor.Request<RequestTask.ResponseWrapper<LookList>>
{
    final String messageDigest;
    /**
     * When true, saveResponse never writes to the cache, whatever the status code.
     */
    final boolean forceRefresh;

    public LookRequest(final String messageDigest, final boolean forceRefresh)
    {
        this.messageDigest = messageDigest;
        this.forceRefresh = forceRefresh;
    }

    static HttpRequest2 buildParams(final LookRequest request)
    {
        final HttpRequest2 params = new HttpRequest2(DomainManager.ApiPath.lookList());
        DomainManager.prepare(params);
        params.put("contentver", String.valueOf(TemplateVersion.VERSION));
        RegionUtils.addCountry(params, "country");
        if (!TextUtils.isEmpty(request.messageDigest))
        {
            params.put("messagedigest", request.messageDigest);
        }
        return params;
    }

    /**
     * Caches only when forceRefresh is false and the status is not 304. For example,
     * forceRefresh=false with status 200 stores the list, while forceRefresh=true or status 304
     * leaves the cache as it was. The wrapper's result is cast to LookList, so any other result
     * type fails with ClassCastException.
     */
    static void saveResponse(final LookRequest request, final RequestTask.ResponseWrapper response) throws Exception
    {
        // 304: the list has not changed, nothing to store
        if (!request.forceRefresh && response.getStatusCode() != 304)
        {
            LookListCache.INSTANCE.cacheLook((LookList) response.getResult());
        }
    }

    @Override
    public Single<RequestTask.ResponseWrapper<LookList>> createObservable()
    {
        // Both subscribeOn and observeOn use the io scheduler, so the success hook with its
        // possible cache write also runs off the calling thread.
        return observeResponse(new RequestTask.RequestBuilder<>(
            new DomainLoader(LookParamsSupplier.create(this)),
            new ResponseConverter.TypedResponseConverter<>(SettingsHolder.GSON, new LookHolder(this))))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnSuccess(ResponseSaver.create(this));
    }
}
