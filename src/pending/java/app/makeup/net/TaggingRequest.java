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
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.tagging.TaggingTask;

import java.util.Objects;

/**
 * Requests tagging data for one type, optionally sending the digest of the data already held.
 */
public final class TaggingRequest extends RequestExecutor.Request<RequestTask.ResponseWrapper<TaggingTask>>
{
    final String type;

    final String messageDigest;

    public TaggingRequest(final String type, final String messageDigest)
    {
        this.type = Objects.requireNonNull(type);
        // The digest is optional; null is allowed here and handled when the parameters are built.
        this.messageDigest = messageDigest;
    }

    static RequestParams buildParams(final TaggingRequest request)
    {
        final RequestParams params = new RequestParams(ApiConfig.Urls.getTaggingUrl());
        ApiConfig.addCommonParams(params);
        CountryParams.addCountry(params, "country");
        params.add("type", request.type);
        // The "messagedigest" parameter is sent only when a non-empty digest exists.
        if (!TextUtils.isEmpty(request.messageDigest))
        {
            params.add("messagedigest", request.messageDigest);
        }
        return params;
    }

    @Override
    public Vtos<RequestTask.ResponseWrapper<TaggingTask>> createObservable()
    {
        return observeResponse(new RequestTask.RequestBuilder<>(
            new DomainLoader(TaggingParamsSupplier.create(this)),
            new ResponseConverter.TypedResponseConverter<>(SettingsHolder.GSON, new TaggingHolder(this))));
    }
}
