/*
 * Deferred body of one domain's init request: builds the request task, runs it on the given
 * TaskRunner and bridges the resulting ListenableFuture into a Single. Because it runs inside
 * Single.defer, nothing is built until subscription, and each subscription sends its own request.
 */
package app.sdkinit;

import app.common.TaskExecutors;
import app.config.ServerConfig;
import app.future.FutureBridge;
import app.network.NetworkTaskManager.TaskRunner;
import app.network.RequestTask;
import app.network.RequestTask.RequestBuilder;
import app.network.RequestTask.ResponseWrapper;
import app.prefs.Logger2;
import app.sdkinit.SdkInitHandler.InitRequest;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Callable;

import io.reactivex.Single;

final class InitRequestCallable implements Callable<Single<ResponseWrapper<ServerConfig>>> {
    /**
     * Used only for its domain in the log lines.
     */
    private final InitRequest handler;
    private final RequestBuilder<ServerConfig> request;
    private final TaskRunner executor;

    private InitRequestCallable(InitRequest handler, RequestBuilder<ServerConfig> request, TaskRunner executor) {
        this.handler = handler;
        this.request = request;
        this.executor = executor;
    }

    public static Callable<Single<ResponseWrapper<ServerConfig>>> create(InitRequest handler, RequestBuilder<ServerConfig> request, TaskRunner executor) {
        return new InitRequestCallable(handler, request, executor);
    }

    @Override
    public Single<ResponseWrapper<ServerConfig>> call() throws Exception {
        Logger2.info("SDKInitHandler", "[InitRequest][init] create init request task. domain=" + handler.domain);
        // build is called on each subscription, so a resubscription gets a new RequestTask from
        // the same builder.
        RequestTask<ServerConfig> task = request.build();
        Logger2.info("SDKInitHandler", "[InitRequest][init] create init future. domain=" + handler.domain);
        ListenableFuture<ResponseWrapper<ServerConfig>> future = executor.runTask(task);
        Logger2.info("SDKInitHandler", "[InitRequest][init] create init single. domain=" + handler.domain);
        // The bridged Single carries the raw ResponseWrapper; status codes are checked later by
        // InitResponseFunction and InitPairFunction.
        final Single<ResponseWrapper<ServerConfig>> single = FutureBridge.fromFuture(future, TaskExecutors.ANY);
        Logger2.info("SDKInitHandler", "[InitRequest][init] return init future single. domain=" + handler.domain);
        return single;
    }
}
