/*
 * Requests SKUs for custom shades. createObservable pairs CustomShadeParamsSupplier with the
 * shared CustomShadeParser and runs them through observeLegacy, emitting a SkuListResult.
 */
package app.makeup.net;

import app.network.RequestTask;
import app.network.requests.RequestExecutor;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuListResult;
import domain.DomainLoader;
import java.util.ArrayList;
import java.util.List;
import io.reactivex.Single;

public final class CustomShadeSkuRequest
    extends RequestExecutor.Request<SkuListResult>
{
    final List<String> shadeIds;

    public CustomShadeSkuRequest(List<String> list)
    {
        // Copies the list, so caller edits after construction don't change the query; a null list
        // throws NullPointerException.
        shadeIds = new ArrayList<>(list);
    }

    @Override
    public final Single<SkuListResult> createObservable()
    {
        return observeLegacy(new RequestTask.RequestBuilder<>(new DomainLoader(CustomShadeParamsSupplier.create(this)), CustomShadeParser.getInstance()));
    }
}
