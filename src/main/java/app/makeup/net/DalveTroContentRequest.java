/*
 * Fetches the DalveTro list without any inputs. createObservable combines the shared
 * DalveTroContentParamsSupplier with a Gson converter typed to DalveTroListResponse by
 * DalveTroContentHolder and passes both to observeLegacy.
 */
package app.makeup.net;

import app.network.RequestTask;
import app.network.ResponseConverter;
import app.network.requests.RequestExecutor;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response.DalveTroListResponse;
import domain.DomainLoader;
import io.reactivex.Single;
import app.sdkinit.SettingsHolder;

public final class DalveTroContentRequest
    extends RequestExecutor.Request<DalveTroListResponse>
{

    public DalveTroContentRequest()
    {
    }

    @Override
    public final Single<DalveTroListResponse> createObservable()
    {
        return observeLegacy(new RequestTask.RequestBuilder<>(new DomainLoader(DalveTroContentParamsSupplier.create()), new ResponseConverter.TypedResponseConverter<>(SettingsHolder.GSON, new DalveTroContentHolder(this))));
    }
}
