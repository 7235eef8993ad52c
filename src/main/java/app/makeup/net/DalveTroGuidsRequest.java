/*
 * Fetches DalveTro SKU sets by GUID. createObservable joins a DalveTroGuidsParamsSupplier, which
 * reads this request's guids, with a Gson converter typed to DalveTroResponse and runs it through
 * observeLegacy.
 */
package app.makeup.net;

import app.network.RequestTask;
import app.network.ResponseConverter;
import app.network.requests.RequestExecutor;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response.DalveTroResponse;
import domain.DomainLoader;
import java.util.Collection;
import io.reactivex.Single;
import app.sdkinit.SettingsHolder;

public final class DalveTroGuidsRequest
    extends RequestExecutor.Request<DalveTroResponse>
{
    final Collection<String> guids;

    /**
     * A null collection throws NullPointerException. Any other collection is kept by reference, so
     * edits made before the query is built are included.
     */
    public DalveTroGuidsRequest(Collection<String> collection)
    {
        if (collection == null)
            throw new NullPointerException();
        guids = (Collection)collection;
    }

    @Override
    public final Single<DalveTroResponse> createObservable()
    {
        return observeLegacy(new RequestTask.RequestBuilder<>(new DomainLoader(DalveTroGuidsParamsSupplier.create(this)), new ResponseConverter.TypedResponseConverter<>(SettingsHolder.GSON, new DalveTroGuidsHolder(this))));
    }
}
