/*
 * Fetches SKUs for a single product type. createObservable joins ProductTypeParamsSupplier with a
 * Gson converter typed to SkuListResponse by ProductTypeHolder and runs them through
 * observeLegacy.
 */
package app.makeup.net;

import app.network.RequestTask;
import app.network.ResponseConverter;
import app.network.requests.RequestExecutor;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuListResponse;
import domain.DomainLoader;
import io.reactivex.Single;
import app.sdkinit.SettingsHolder;

public final class ProductTypeRequest
    extends RequestExecutor.Request<SkuListResponse>
{
    final String productType;

    /**
     * A null product type throws NullPointerException, so the supplier can rely on a non-null
     * value.
     */
    public ProductTypeRequest(String productType)
    {
        if (productType == null)
            throw new NullPointerException();
        else
            this.productType = productType;
    }

    @Override
    public final Single<SkuListResponse> createObservable()
    {
        return observeLegacy(new RequestTask.RequestBuilder<>(new DomainLoader(ProductTypeParamsSupplier.create(this)), new ResponseConverter.TypedResponseConverter<>(SettingsHolder.GSON, new ProductTypeHolder(this))));
    }
}
