/*
 * Fetches a SKU list of a given type and content version, optionally conditioned on a message
 * digest, and returns the Gson-decoded SkuListResponse in its wrapper. buildParams maps the three
 * fields onto query parameters for the current country. createObservable joins a DomainLoader over
 * a params supplier built from this request with the typed converter.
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
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuListResponse;

import java.util.Objects;

public final class SkuRequest extends RequestExecutor.Request<RequestTask.ResponseWrapper<SkuListResponse>>
{
    final String type;
    final String contentVer;

    final String messageDigest;

    /**
     * type and contentVer must be non-null and fail fast with NullPointerException; both are sent
     * unchanged. messageDigest may be null.
     */
    public SkuRequest(final String type, final String contentVer, final String messageDigest)
    {
        this.type = Objects.requireNonNull(type);
        this.contentVer = Objects.requireNonNull(contentVer);
        this.messageDigest = messageDigest;
    }

    static HttpRequest2 buildParams(final SkuRequest request)
    {
        final HttpRequest2 params = new HttpRequest2(DomainManager.ApiPath.skuList());
        DomainManager.prepare(params);
        params.put("contentver", request.contentVer);
        params.put("type", request.type);
        RegionUtils.addCountry(params, "country");
        // A null or empty digest omits the parameter entirely instead of sending an empty value.
        if (!TextUtils.isEmpty(request.messageDigest))
        {
            params.put("messagedigest", request.messageDigest);
        }
        return params;
    }

    @Override
    public Single<RequestTask.ResponseWrapper<SkuListResponse>> createObservable()
    {
        return observeResponse(new RequestTask.RequestBuilder<>(
            new DomainLoader(SkuParamsSupplier.create(this)),
            new ResponseConverter.TypedResponseConverter<>(SettingsHolder.GSON, new SkuListHolder(this))));
    }
}
