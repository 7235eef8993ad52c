/*
 * Fetches background templates by GUID and emits the parsed TemplateListResponse inside a
 * ResponseWrapper. createObservable pairs a BackgroundGuidsParamsSupplier, which builds the query
 * from this request's fields, with a Gson converter typed by BackgroundGuidsHolder. Both go into a
 * DomainLoader-backed RequestBuilder that observeResponse runs.
 */
package app.makeup.net;

import app.network.RequestTask;
import app.network.ResponseConverter;
import app.network.requests.RequestExecutor;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background.TemplateListResponse;
import domain.DomainLoader;
import java.util.Collection;
import io.reactivex.Single;
import app.sdkinit.SettingsHolder;

public final class BackgroundGuidsRequest
    extends RequestExecutor.Request<RequestTask.ResponseWrapper<TemplateListResponse>>
{
    final Collection<String> guids;
    final String contentVer;

    /**
     * Both arguments are required, and a null for either throws NullPointerException. The caller's
     * collection is stored as is, so later changes to it reach the query.
     */
    public BackgroundGuidsRequest(Collection<String> collection, String contentVersion)
    {
        if (collection == null)
            throw new NullPointerException();
        guids = (Collection)collection;
        if (contentVersion == null)
        {
            throw new NullPointerException();
        } else
        {
            contentVer = contentVersion;
            return;
        }
    }

    @Override
    public final Single<RequestTask.ResponseWrapper<TemplateListResponse>> createObservable()
    {
        // Each call builds a new supplier and type token around this request.
        return observeResponse(new RequestTask.RequestBuilder<>(new DomainLoader(BackgroundGuidsParamsSupplier.create(this)), new ResponseConverter.TypedResponseConverter<>(SettingsHolder.GSON, new BackgroundGuidsHolder(this))));
    }
}
