/*
 * Fetches tag data of one type from the tagging endpoint for the current country and returns the
 * decoded TagSyncResponse in its wrapper. buildParams sends the type and, when present, the
 * message digest. createObservable pairs a DomainLoader over a params supplier built from this
 * request with a Gson converter.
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
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.tagging.TagSyncResponse;

import java.util.Objects;

public final class TaggingRequest extends RequestExecutor.Request<RequestTask.ResponseWrapper<TagSyncResponse>>
{
    final String type;

    final String messageDigest;

    /**
     * type is required and fails fast with NullPointerException. messageDigest is optional and may
     * be null.
     */
    public TaggingRequest(final String type, final String messageDigest)
    {
        this.type = Objects.requireNonNull(type);
        this.messageDigest = messageDigest;
    }

    static HttpRequest2 buildParams(final TaggingRequest request)
    {
        final HttpRequest2 params = new HttpRequest2(DomainManager.ApiPath.tagging());
        DomainManager.prepare(params);
        RegionUtils.addCountry(params, "country");
        params.put("type", request.type);
        // Only a non-empty digest is added, so null and "" both produce a query without
        // messagedigest.
        if (!TextUtils.isEmpty(request.messageDigest))
        {
            params.put("messagedigest", request.messageDigest);
        }
        return params;
    }

    @Override
    public Single<RequestTask.ResponseWrapper<TagSyncResponse>> createObservable()
    {
        return observeResponse(new RequestTask.RequestBuilder<>(
            new DomainLoader(TaggingParamsSupplier.create(this)),
            new ResponseConverter.TypedResponseConverter<>(SettingsHolder.GSON, new TaggingHolder(this))));
    }
}
