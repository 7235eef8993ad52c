/*
 * Decides after each AttemptCallable round whether the download is done, has failed or needs
 * another round. A null entry in the round's results marks a failed part. Each failed part is
 * swapped in the manager's tasks and parts lists for a fresh task built from it, and the new tasks
 * run in a new AttemptCallable that completes the same result future. A part already attempted 3
 * or more times ends the whole download with an exception. A round with no failures sets the
 * result.
 */
package download;

import com.google.common.util.concurrent.FutureCallback;

import app.prefs.CollectionUtils;
import app.prefs.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class RetryCallback implements FutureCallback {
    private MultiPartTaskManager.AttemptCallable callable;

    RetryCallback(MultiPartTaskManager.AttemptCallable owner) {
        this.callable = owner;
    }

    @Override
    public final void onFailure(Throwable thrown) {
        // The combined future itself failed; the error goes straight to the shared result with no
        // retry.
        Logger2.warn(
                MultiPartTaskManager.TAG,
                "[AttemptDownloadCallable#" + callable.manager.id + "] onFailure",
                thrown
        );
        callable.result.setException(thrown);
    }

    @Override
    public final void onSuccess(Object result) {
        final List<File> resultList = (List<File>) result;
        // A cancelled download stops here, before any retry task is created.
        if (callable.result.isCancelled()) {
            return;
        }
        // A null list is reported as a failure rather than read.
        if (resultList == null) {
            callable.result.setException(new NullPointerException("result is null"));
            return;
        }
        Logger2.info(
                MultiPartTaskManager.TAG,
                "[AttemptDownloadCallable#" + callable.manager.id + "] Result list size:" + resultList.size()
        );
        final List<DownloadPart> failParts = new ArrayList<>();
        for (int i = 0; i < resultList.size(); i++) {
            DownloadPart task = null;
            // Null means this part failed; results and callable.parts share indexes, so i finds
            // the failed task.
            if (resultList.get(i) == null) {
                task = callable.parts.get(i);
                int taskRetry = task.getAttemptCount();
                // Example: a part with 3 attempts ends the download here, even if other parts
                // could still be retried.
                if (taskRetry >= 3) {
                    Logger2.info(
                            MultiPartTaskManager.TAG,
                            "[AttemptDownloadCallable#" + callable.manager.id + "] Exceed max retry!"
                    );
                    callable.result.setException(new RuntimeException("exceed max retry"));
                    return;
                }

                // The failed task leaves both lists under the queue lock, so progress and reports
                // stop counting it; a missing entry is only logged.
                synchronized (callable.manager.executor.getTaskQueue()) {
                    if (!callable.manager.tasks.remove(task)) {
                        Logger2.info(
                                MultiPartTaskManager.TAG,
                                "[removeFromGlobalTaskList#" + callable.manager.id + "] NOT FOUND:" + task
                        );
                    }
                }

                synchronized (callable.manager.executor.getTaskQueue()) {
                    if (!callable.manager.parts.remove(task)) {
                        Logger2.info(
                                MultiPartTaskManager.TAG,
                                "[removeFromGlobalErrorLoggingList#" + callable.manager.id + "] NOT FOUND:" + task
                        );
                    }
                }

                // The replacement is built from the failed task and the shared builder, then
                // registered like any new part so progress and the final report include it.
                final DownloadTask retryTask = DownloadTask.fromTask(task, callable.manager.builder);
                failParts.add(retryTask);
                callable.manager.addTask(retryTask);
                callable.manager.trackErrorTask(retryTask);
            }
        }

        // Checked again because the result may have been cancelled while the loop ran.
        if (!callable.result.isCancelled()) {
            if (CollectionUtils.isEmpty(failParts)) {
                Logger2.info(
                        MultiPartTaskManager.TAG,
                        "[AttemptDownloadCallable#" + callable.manager.id + "] All part success:"
                                + resultList.get(0)
                );
                // With no failures, the result becomes the File of the first part.
                callable.result.set(resultList.get(0));
            } else {
                if (RetryPolicy.decreasePoolOnRetry.isEnabled()) {
                    // Halve the pool size before retrying, keeping at least one thread.
                    synchronized (callable.manager.executor.getTaskQueue()) {
                        final int currentPoolSize = callable.manager.executor.getCorePoolSize();
                        // Halves the pool and never goes below 1: 8 gives 4 and 3 gives 1, while 1
                        // stays 1 and skips the update.
                        final int newPoolSize = currentPoolSize / 2 <= 0 ? 1 : currentPoolSize / 2;
                        if (currentPoolSize != newPoolSize) {
                            Logger2.info(
                                    MultiPartTaskManager.TAG,
                                    "[decreaseThreadPoolSizeIfNecessary#" + callable.manager.id + "] newPoolSize:"
                                            + newPoolSize
                            );
                            callable.manager.executor.setCorePoolSize(newPoolSize);
                            callable.manager.executor.setMaximumPoolSize(newPoolSize);
                        }
                    }
                }

                Logger2.info(
                        MultiPartTaskManager.TAG,
                        "[AttemptDownloadCallable#" + callable.manager.id + "] Submit retryTasks:"
                                + failParts
                );
                // The next round reuses the same result future, so however many rounds run, the
                // caller sees one outcome; false keeps the owner key from being updated again.
                MultiPartTaskManager.sharedPool.submit(
                        callable.manager.new AttemptCallable(callable.manager, failParts, callable.result, false/* notifyOwner */)
                );
            }
        }
    }
}
