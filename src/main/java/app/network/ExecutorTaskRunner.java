/*
 * TaskRunner that hands a RequestTask to the manager's executor and returns the task's own future,
 * logging each step when request-scheduling debugging is on.
 */
package app.network;

import app.network.RequestTask.ResponseWrapper;
import com.google.common.util.concurrent.ListenableFuture;

class ExecutorTaskRunner implements NetworkTaskManager.TaskRunner {

    private NetworkTaskManager manager;

    ExecutorTaskRunner(NetworkTaskManager manager) {
        this.manager = manager;
    }

    @Override
    public <T> ListenableFuture<ResponseWrapper<T>> runTask(RequestTask<T> task) {

        NetworkTaskManager.NetworkLog.log("NetworkTaskManager", "[initFuture] start");

        manager.executor.execute(task);

        NetworkTaskManager.NetworkLog.log("NetworkTaskManager", "[initFuture] task executed");

        // This is the future the task itself exposes; nothing here waits for it.
        ListenableFuture<ResponseWrapper<T>> future = task.getFuture();

        NetworkTaskManager.NetworkLog.log("NetworkTaskManager", "[initFuture] end");

        return future;
    }
}
