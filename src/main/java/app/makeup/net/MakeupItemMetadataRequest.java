/*
 * Requests makeup item metadata for a collection of ids and returns the list after
 * MakeupItemMetadataHandler has stored it. createObservable builds a legacy request parsed by
 * LookParser. It wraps that request in CacheStrategies.requestAlwaysNetwork together with a
 * handler given the same ids and cache flag. parseResponse turns a JSON string into a
 * MakeupItemListResponse.
 */
package app.makeup.net;

import android.text.TextUtils;
import com.google.common.base.Throwables;
import domain.DomainManager;
import domain.DomainLoader;
import region.RegionUtils;
import app.makeup.response.MakeupItemListResponse;
import app.network.RequestTask;
import app.network.requests.RequestExecutor;
import app.prefs.CacheStrategies;
import app.prefs.HttpRequest2;
import io.reactivex.Single;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupItemMetadata;
import com.renvivel.perfectlib.ph.template.TemplateVersion;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

public final class MakeupItemMetadataRequest extends RequestExecutor.Request<List<MakeupItemMetadata>>
{
    final Collection<String> guids;
    /**
     * False when the one-argument constructor is used. It is passed to the handler, where it
     * chooses between queuing look-update records and writing the database.
     */
    private final boolean useCache;

    public MakeupItemMetadataRequest(final Collection<String> keys)
    {
        this(keys, false);
    }

    public MakeupItemMetadataRequest(final Collection<String> keys, final boolean useCache)
    {
        this.guids = Objects.requireNonNull(keys);
        this.useCache = useCache;
    }

    /**
     * Any Throwable from the response constructor goes through Throwables.propagate. Checked
     * exceptions therefore reach the caller wrapped in RuntimeException, while unchecked
     * exceptions and errors pass through unchanged.
     */
    static MakeupItemListResponse parseResponse(final String json)
    {
        try
        {
            return new MakeupItemListResponse(json);
        }
        catch (Throwable e)
        {
            throw Throwables.propagate(e);
        }
    }

    static HttpRequest2 buildParams(final MakeupItemMetadataRequest request)
    {
        final HttpRequest2 params = new HttpRequest2(DomainManager.ApiPath.makeupItems());
        DomainManager.prepare(params);
        // The ids are comma-joined, so {"a","b"} is sent as guids=a,b.
        params.put("guids", TextUtils.join(",", request.guids));
        params.put("contentVer", String.valueOf(TemplateVersion.VERSION));
        params.put("zipJSON", "true");
        RegionUtils.addCountry(params, "country");
        return params;
    }

    @Override
    public Single<List<MakeupItemMetadata>> createObservable()
    {
        return CacheStrategies.requestAlwaysNetwork(new MakeupItemMetadataHandler(guids, useCache),
        observeLegacy(new RequestTask.RequestBuilder<>(
            new DomainLoader(MakeupItemMetadataParamsSupplier.create(this)),
            LookParser.getInstance())));
    }
}
