/*
 * Fetches the SKU list for a type, optionally with a message digest, and emits the parsed
 * SkuListResponse inside a ResponseWrapper. createObservable joins SkuDigestParamsSupplier with a
 * Gson converter typed by SkuDigestHolder, runs them through observeResponse and moves the work
 * onto RxJava's io scheduler.
 */
package app.makeup.net;

import app.network.RequestTask;
import app.network.ResponseConverter;
import app.network.requests.RequestExecutor;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuListResponse;
import domain.DomainLoader;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import app.sdkinit.SettingsHolder;

public final class SkuDigestRequest
    extends RequestExecutor.Request<RequestTask.ResponseWrapper<SkuListResponse>>
{
    final String type;
    final String digest;

    /**
     * productType is required and null throws NullPointerException; messageDigest may be null,
     * which the supplier treats as absent.
     */
    public SkuDigestRequest(String productType, String messageDigest)
    {
        if (productType == null)
            throw new NullPointerException();
        else
            type = productType;
        digest = messageDigest;
    }

    @Override
    public final Single<RequestTask.ResponseWrapper<SkuListResponse>> createObservable()
    {
        // subscribeOn(io) runs the request on io threads and observeOn(io) delivers the result
        // there too, so downstream work does not land on the subscribing thread.
        return observeResponse(new RequestTask.RequestBuilder<>(new DomainLoader(SkuDigestParamsSupplier.create(this)), new ResponseConverter.TypedResponseConverter<>(SettingsHolder.GSON, new SkuDigestHolder(this)))).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }
}
