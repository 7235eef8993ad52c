/*
 * Fetches the jewelry look list from the shared typed look-list endpoint, newest first, for the
 * current country. buildParams builds the query from the stored message digest. createObservable
 * pairs a DomainLoader over a params supplier built from this request with a Gson converter. The
 * raw response wrapper is returned without any caching step.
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
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.jewelryLook.JewelryLookList;
import com.renvivel.perfectlib.ph.template.TemplateVersion;

public final class JewelryLookRequest extends RequestExecutor.Request<RequestTask.ResponseWrapper<JewelryLookList>>
{
    /**
     * Optional. When it is null or empty, the messagedigest parameter is left out of the query;
     * otherwise it is sent as is.
     */
    final String messageDigest;

    public JewelryLookRequest(final String messageDigest)
    {
        this.messageDigest = messageDigest;
    }

    static HttpRequest2 buildParams(final JewelryLookRequest request)
    {
        final HttpRequest2 params = new HttpRequest2(DomainManager.ApiPath.typedLookList());
        DomainManager.prepare(params);
        params.put("contentVer", String.valueOf(TemplateVersion.VERSION));
        // The typed look-list path serves more than one kind of list, and this value selects
        // jewelry looks. The nail look request uses the same path with NailLook.
        params.put("type", "JewelryLook");
        params.put("order", "New");
        RegionUtils.addCountry(params, "country");
        if (!TextUtils.isEmpty(request.messageDigest))
        {
            params.put("messagedigest", request.messageDigest);
        }
        return params;
    }

    @Override
    public Single<RequestTask.ResponseWrapper<JewelryLookList>> createObservable()
    {
        return observeResponse(new RequestTask.RequestBuilder<>(
            new DomainLoader(JewelryLookParamsSupplier.create(this)),
            new ResponseConverter.TypedResponseConverter<>(SettingsHolder.GSON, new JewelryLookHolder(this))));
    }
}
