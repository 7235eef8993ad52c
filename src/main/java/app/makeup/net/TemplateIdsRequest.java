/*
 * Requests template entries for a list of ids and returns the parsed TemplateIdList.Response,
 * using a legacy request with TemplateParser as the body parser.
 */
package app.makeup.net;

import domain.DomainManager;
import domain.DomainLoader;
import app.network.RequestTask;
import app.network.requests.RequestExecutor;
import app.prefs.HttpRequest2;
import io.reactivex.Single;
import android.text.TextUtils;
import com.renvivel.perfectlib.ph.template.TemplateIdList;

import java.util.List;
import java.util.Objects;

public final class TemplateIdsRequest extends RequestExecutor.Request<TemplateIdList.Response>
{
    final List<String> ids;

    public TemplateIdsRequest(final List<String> ids)
    {
        this.ids = Objects.requireNonNull(ids);
    }

    static HttpRequest2 buildParams(final TemplateIdsRequest request)
    {
        // Unlike the other requests here, this one neither calls DomainManager.prepare nor adds
        // the country. The query carries only the comma-joined ids, so ["x","y"] becomes ids=x,y.
        final HttpRequest2 params = new HttpRequest2(DomainManager.ApiPath.template());
        params.put("ids", TextUtils.join(",", request.ids));
        return params;
    }

    @Override
    public Single<TemplateIdList.Response> createObservable()
    {
        return observeLegacy(new RequestTask.RequestBuilder<>(
            new DomainLoader(TemplateIdsParamsSupplier.create(this)),
            TemplateParser.getInstance()));
    }
}
