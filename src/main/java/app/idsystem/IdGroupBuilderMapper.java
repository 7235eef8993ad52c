/*
 * Turns one batch of ids, as cut by Lists.partition in getIdSystemData2, into the observable of a
 * TemplateIdsRequest sent at the request's priority; flatMap then merges the batches, so their
 * results may arrive in any order.
 */
package app.idsystem;

import io.reactivex.functions.Function;
import app.makeup.net.TemplateIdsRequest;
import app.network.NetworkTaskManager;
import app.prefs.Logger2;

import java.util.List;

final class IdGroupBuilderMapper implements Function {
    private final int requestId;
    private final NetworkTaskManager.Priority priority;

    private IdGroupBuilderMapper(final int requestId, final NetworkTaskManager.Priority priority) {
        this.requestId = requestId;
        this.priority = priority;
    }

    public static Function create(final int requestId, final NetworkTaskManager.Priority priority) {
        return new IdGroupBuilderMapper(requestId, priority);
    }

    @Override
    public Object apply(final Object item) throws Exception {
        // Each batch holds at most 30 ids; for example 65 ids arrive as batches of 30, 30 and 5,
        // and each batch becomes its own request.
        final List value = (List) item;
        Logger2.log("IdSystemDataHelper", "[#" + requestId + "] Factory#GetIdSystemDataBuilder(); idGroup.size()=" + value.size());
        return new TemplateIdsRequest(value).setPriority(priority).createObservable().toObservable();
    }
}
