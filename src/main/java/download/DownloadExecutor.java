package download;

import java.util.Collection;
import java.util.concurrent.ThreadFactory;

/**
 * The shared download pool: hands out request builders for it and pauses or requeues the tasks
 * of one tag.
 */
public final class DownloadExecutor {

    private final DownloadManager manager;

    public DownloadExecutor(int poolSize, ThreadFactory threadFactory) {
        manager = DownloadManager.create(poolSize, threadFactory);
    }

    public DownloadRequestBuilder getExecutor() {
        return new DownloadRequestBuilder(manager);
    }

    /**
     * Takes the tag's tasks out of the pool so they can be requeued later.
     */
    public Collection<Runnable> getTasksOf(Object tag) {
        return manager.removeByKey(tag);
    }

    public void requeue(Collection<Runnable> tasks) {
        manager.executeAll(tasks);
    }
}
