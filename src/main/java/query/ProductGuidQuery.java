/*
 * Builds a request to the product-guids endpoint for a list of SKU item guids. The reply is
 * converted into GetProductGuidsResponse with the SDK's Gson instance. execute just returns the
 * Single from createObservable.
 */
package query;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.GetProductGuidsResponse;

import java.util.List;

import app.network.RequestTask;
import app.network.ResponseConverter;
import app.network.requests.RequestExecutor;
import app.prefs.HttpRequest2;
import app.sdkinit.SettingsHolder;
import domain.DomainLoader;
import domain.DomainManager;
import io.reactivex.Single;
import region.RegionUtils;

/** Asks the server for the SKU (product) guid of each SKU item guid given (a batch, as ApplyEffectUtility sends 30). */
public final class ProductGuidQuery extends RequestExecutor.Request<GetProductGuidsResponse> {
    private final List<String> skuItemGuids;

    public ProductGuidQuery(List<String> skuItemGuids) {
        this.skuItemGuids = skuItemGuids;
    }

    public Single<GetProductGuidsResponse> execute() {
        return createObservable();
    }

    @Override
    public Single<GetProductGuidsResponse> createObservable() {
        // The parameters are built inside the lambda handed to DomainLoader, so domain preparation
        // and the country lookup run when it invokes the lambda, not here.
        return observeLegacy(new RequestTask.RequestBuilder<>(new DomainLoader(() -> {
            final HttpRequest2 params = new HttpRequest2(DomainManager.ApiPath.productGuids());
            DomainManager.prepare(params);
            RegionUtils.addCountry(params, "country");
            // Guids go as one comma-separated value, e.g. [a, b] becomes "a,b". The country key is
            // left out when no country code is set.
            params.put("guids", TextUtils.join(",", skuItemGuids));
            return params;
        }), new ResponseConverter.TypedResponseConverter<>(SettingsHolder.GSON, new TypeToken<GetProductGuidsResponse>() {
        })));
    }
}
