/*
 * Static front for one shared DownloadExecutor. Each method forwards to the same-named call on it,
 * and getExecutor returns a DownloadRequestBuilder.
 */
package app.network;

import executors.ThreadFactorySpec;
import download.DownloadExecutor;
import download.DownloadRequestBuilder;

import java.util.Collection;

final class NetworkExecutors {

    static DownloadRequestBuilder getExecutor() {
        return ExecutorHolder.executor.getExecutor();
    }

    static Collection<Runnable> getTasksOf(final Object tag) {
        return ExecutorHolder.executor.getTasksOf(tag);
    }

    static void requeue(final Collection<Runnable> tasks) {
        ExecutorHolder.executor.requeue(tasks);
    }

    /**
     * The JVM initializes this holder on the first use of executor, so the executor is built once
     * and only when first needed.
     */
    static final class ExecutorHolder {
        static final DownloadExecutor executor = new DownloadExecutor(8,
                new ThreadFactorySpec().setName("MultipartDownloader").build());
    }
}
