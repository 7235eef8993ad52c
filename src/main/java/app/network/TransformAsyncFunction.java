/*
 * AsyncFunction that ignores its input, executes its stored request task on the manager's executor
 * and returns the task's own future, so the chained future completes with the request's result.
 * requestRx creates one for each request and applies it after the pool lookup, and each step is
 * logged when request-scheduling debugging is on.
 */
package app.network;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

final class TransformAsyncFunction implements AsyncFunction {
    private final NetworkTaskManager manager;
    private final RequestTask requestTask;

    private TransformAsyncFunction(NetworkTaskManager manager, RequestTask requestTask) {
        this.manager = manager;
        this.requestTask = requestTask;
    }

    public static AsyncFunction create(NetworkTaskManager manager,
                                                           RequestTask requestTask) {
        return new TransformAsyncFunction(manager, requestTask);
    }

    @Override
    public final ListenableFuture apply(Object input) throws Exception {

        NetworkTaskManager.NetworkLog.log("NetworkTaskManager", "[requestFuture] transformAsync start");

        // Each call executes the same stored task instance, which is why requestRx creates a new
        // function per request.
        manager.executor.execute(requestTask);

        NetworkTaskManager.NetworkLog.log("NetworkTaskManager", "[requestFuture] task executed");

        ListenableFuture future = requestTask.getFuture();

        NetworkTaskManager.NetworkLog.log("NetworkTaskManager", "[requestFuture] transformAsync end");

        return future;
    }
}
