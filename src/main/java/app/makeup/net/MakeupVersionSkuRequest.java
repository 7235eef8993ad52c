/*
 * Fetches SKU info for GUIDs at a chosen makeup version. createObservable pairs
 * MakeupVersionParamsSupplier with the shared DalveTroParser and runs them through observeLegacy,
 * emitting a SkuListResult.
 */
package app.makeup.net;

import app.network.RequestTask;
import app.network.requests.RequestExecutor;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuListResult;
import domain.DomainLoader;
import java.util.Collection;
import io.reactivex.Single;

public final class MakeupVersionSkuRequest
    extends RequestExecutor.Request<SkuListResult>
{
    final Collection<String> guids;
    final int makeupVersion;

    /**
     * A null collection throws NullPointerException; a ver of zero or less makes the supplier use
     * the repository version instead.
     */
    public MakeupVersionSkuRequest(Collection<String> collection, int ver)
    {
        if (collection == null)
            throw new NullPointerException();
        guids = (Collection)collection;
        makeupVersion = ver;
    }

    @Override
    public final Single<SkuListResult> createObservable()
    {
        return observeLegacy(new RequestTask.RequestBuilder<>(new DomainLoader(MakeupVersionParamsSupplier.create(this)), DalveTroParser.getInstance()));
    }
}
