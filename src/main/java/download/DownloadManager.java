/*
 * Runs download tasks on a fixed-size pool whose work queue is a TaskQueue, and records the tasks
 * that are running in activeTasks. Every access to activeTasks happens under the TaskQueue's
 * monitor, which is also the lock its own methods take, so key changes and removals see queued and
 * running tasks together. Tasks must be DownloadPart instances passed to execute. afterExecute
 * casts them, and submit is refused because both newTaskFor variants throw.
 */
package download;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class DownloadManager extends ThreadPoolExecutor {
	private final Set<Runnable> activeTasks = Collections.newSetFromMap(new IdentityHashMap<>());
	private final TaskQueue taskQueue;

	static DownloadManager create(int poolSize, ThreadFactory threadFactory) {
		return new DownloadManager(poolSize, new TaskQueue(poolSize), threadFactory);
	}

	private DownloadManager(int poolSize, TaskQueue taskQueue, ThreadFactory threadFactory) {
		// Core and maximum size are equal, so the pool never grows past poolSize threads.
		super(poolSize, poolSize, 0, TimeUnit.MILLISECONDS, taskQueue, threadFactory);
		this.taskQueue = taskQueue;
	}

	protected final void beforeExecute(Thread t, Runnable r) {
		synchronized (taskQueue) {
			activeTasks.add(r);
		}
		super.beforeExecute(t, r);
	}

	final void updateKey(Object obj) {
		synchronized (taskQueue) {
			taskQueue.refreshKey(obj, activeTasks);
		}
	}

	protected final void afterExecute(Runnable r, Throwable t) {
		super.afterExecute(r, t);
		synchronized (taskQueue) {
			activeTasks.remove(r);
			DownloadPart task = (DownloadPart)r;
			if (task.isPaused()) {
				// The task goes back through addTask into the prioritized part, placed by its sort
				// key.
				taskQueue.addTask(task);
			}
		}
	}

	public final TaskQueue getTaskQueue() {
		return taskQueue;
	}

	public final BlockingQueue<Runnable> getQueue() {
		return taskQueue;
	}

	final void executeAll(Collection<Runnable> collection) {
		synchronized (taskQueue) {
			// Holding the monitor for the whole loop keeps a key change or removal from running
			// between the tasks of one batch.
			for (Runnable task : collection) {
				execute(task);
			}
		}
	}

	final Collection<Runnable> removeByKey(Object key) {
		Collection<Runnable> removedTasks;
		synchronized (taskQueue) {
			Objects.requireNonNull(key, "key == null");
			removedTasks = taskQueue.removeByKey(key, activeTasks);
		}
		return removedTasks;
	}

	protected final <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
		throw new UnsupportedOperationException();
	}

	protected final <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
		throw new UnsupportedOperationException();
	}
}
