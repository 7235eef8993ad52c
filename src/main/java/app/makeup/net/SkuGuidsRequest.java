/*
 * Fetches products by product GUID. createObservable joins SkuGuidsParamsSupplier with a Gson
 * converter typed to ProductListResponse by SkuGuidsRequestHolder and runs them through
 * observeLegacy.
 */
package app.makeup.net;

import com.google.common.collect.ImmutableList;
import app.network.RequestTask;
import app.network.ResponseConverter;
import app.network.requests.RequestExecutor;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.ProductListResponse;
import domain.DomainLoader;
import java.util.Collection;
import io.reactivex.Single;
import app.sdkinit.SettingsHolder;

public final class SkuGuidsRequest
    extends RequestExecutor.Request<ProductListResponse>
{
    final Collection<String> guids;

    public SkuGuidsRequest(Collection<String> list)
    {
        // ImmutableList.copyOf takes a snapshot that later caller edits cannot affect, and it
        // throws NullPointerException for a null list or any null element.
        guids = ImmutableList.copyOf(list);
    }

    @Override
    public final Single<ProductListResponse> createObservable()
    {
        return observeLegacy(new RequestTask.RequestBuilder<>(new DomainLoader(SkuGuidsParamsSupplier.create(this)), new ResponseConverter.TypedResponseConverter<>(SettingsHolder.GSON, new SkuGuidsRequestHolder(this))));
    }
}
