/*
 * Fetches SKUs for one type. createObservable joins SkuTypeParamsSupplier with a Gson converter
 * typed to SkuListResponse by SkuTypeRequestHolder and runs them through observeLegacy.
 */
package app.makeup.net;

import app.network.RequestTask;
import app.network.ResponseConverter;
import app.network.requests.RequestExecutor;
import domain.DomainLoader;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuListResponse;
import io.reactivex.Single;
import app.sdkinit.SettingsHolder;

public final class SkuTypeRequest
    extends RequestExecutor.Request<SkuListResponse>
{
    final String type;

    /**
     * A null type throws NullPointerException, so the supplier always has a value to send.
     */
    public SkuTypeRequest(String productType)
    {
        if (productType == null)
            throw new NullPointerException();
        else
            type = productType;
    }

    @Override
    public final Single<SkuListResponse> createObservable()
    {
        return observeLegacy(new RequestTask.RequestBuilder<>(new DomainLoader(SkuTypeParamsSupplier.create(this)), new ResponseConverter.TypedResponseConverter<>(SettingsHolder.GSON, new SkuTypeRequestHolder(this))));
    }
}
