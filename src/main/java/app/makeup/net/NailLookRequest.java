/*
 * Fetches the nail look list from the shared typed look-list endpoint, newest first, for the
 * current country, and returns the decoded NailLookList in its response wrapper. buildParams turns
 * the stored digest into query parameters. createObservable joins a DomainLoader over a params
 * supplier built from this request with a Gson converter.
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
import app.sdkinit.SettingsHolder;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.nailLook.NailLookList;

public final class NailLookRequest extends RequestExecutor.Request<RequestTask.ResponseWrapper<NailLookList>>
{
    /**
     * Optional. A null or empty digest leaves messagedigest out of the query.
     */
    final String messageDigest;

    public NailLookRequest(final String messageDigest)
    {
        this.messageDigest = messageDigest;
    }

    static HttpRequest2 buildParams(final NailLookRequest request)
    {
        final HttpRequest2 params = new HttpRequest2(DomainManager.ApiPath.typedLookList());
        DomainManager.prepare(params);
        // A fixed literal here, unlike the jewelry look request, which sends
        // TemplateVersion.VERSION.
        params.put("contentVer", "15.0");
        params.put("type", "NailLook");
        params.put("order", "New");
        RegionUtils.addCountry(params, "country");
        if (!TextUtils.isEmpty(request.messageDigest))
        {
            params.put("messagedigest", request.messageDigest);
        }
        return params;
    }

    @Override
    public Single<RequestTask.ResponseWrapper<NailLookList>> createObservable()
    {
        return observeResponse(new RequestTask.RequestBuilder<>(
            new DomainLoader(NailLookParamsSupplier.create(this)),
            new ResponseConverter.TypedResponseConverter<>(SettingsHolder.GSON, new NailLookHolder(this))));
    }
}
