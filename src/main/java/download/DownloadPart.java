/*
 * Base for one download job that runs on a pool thread and reports its result through the settable
 * future it forwards to. run calls prepare and then the subclass's download, and completes the
 * future with the target file or the error. Other threads steer a running task only through
 * volatile flags. These take effect when the subclass calls checkState, and run catches the
 * exceptions that checkState throws to end early.
 */
package download;

import android.os.Process;
import com.google.common.util.concurrent.ForwardingListenableFuture;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import app.prefs.Logger2;

import java.io.File;
import java.net.URI;
import java.util.Objects;

abstract class DownloadPart extends ForwardingListenableFuture<File> implements Runnable {
	private final URI downloadUri;
	private final File downloadTarget;
	private final SettableFuture<File> future = SettableFuture.create();
	private final Object lock = new Object();
	private final Object key;
	private final TaskPriority priority;
	private final long createdNanos = System.nanoTime();
	private int threadPriority;
	private volatile boolean pauseRequested;
	private volatile boolean stopRequested;
	private volatile boolean paused;
	private volatile double progress;

	/**
	 * A shared origin measures every task's age from the same point, since nanoTime values only
	 * make sense as differences.
	 */
	private static final long EPOCH_NANOS = System.nanoTime();

	DownloadPart(Builder builder) {
		key = builder.key;
		downloadUri = builder.downloadUri;
		downloadTarget = builder.downloadTarget;
		priority = builder.priority;
		threadPriority = builder.threadPriority;
	}

	static final class Builder {
		private final File downloadTarget;
		private final URI downloadUri;
		private Object key;
		private TaskPriority priority;
		private int threadPriority;
		/**
		 * A shared sentinel: every untagged task, and every tag(null), gets this same key, so
		 * TaskQueue's identity checks group them together.
		 */
		private static final Object DEFAULT_KEY = new Object();

		Builder(URI uri, File file) {
			this.key = DEFAULT_KEY;
			this.priority = TaskPriority.FOREGROUND;
			this.threadPriority = Process.THREAD_PRIORITY_DEFAULT;
			Objects.requireNonNull(uri, "downloadUri == null");
			downloadUri = uri;
			Objects.requireNonNull(file, "downloadTarget == null");
			downloadTarget = file;
		}

		public final Builder bufferSize(int i) {
			// The value is stored as the thread priority that run switches to.
			threadPriority = i;
			return this;
		}

		final Builder priority(TaskPriority priority) {
			Objects.requireNonNull(priority, "priority == null");
			this.priority = priority;
			return this;
		}

		final Builder tag(Object key) {
			this.key = key == null ? DEFAULT_KEY : key;
			return this;
		}
	}

	abstract void download(URI uri, File file) throws Exception;

	final void checkState() {
		// Pause is checked before stop, so with both requested the run ends as paused and is
		// queued again.
		if (pauseRequested) {
			throw new PausedException();
		}
		if (stopRequested) {
			throw new StoppedException();
		}
		if (isDone()) {
			throw new AlreadyDoneException();
		}
	}

	@Override
	protected final ListenableFuture<File> delegate() {
		return future;
	}

	void prepare() throws Exception {
	}

	abstract int getAttemptCount();

	public final double getProgress() {
		return progress;
	}

	// Priority offset plus the task's age since class load; smaller values run first.
	final long getSortKey() {
		// Example: a task made 2 s after class load with a zero offset sorts at 2,000,000,000,
		// ahead of one made at 1 s with a 5 s offset, at 6,000,000,000.
		return (createdNanos - EPOCH_NANOS) + priority.timeoutNanos;
	}

	final void requestPause() {
		pauseRequested = true;
	}

	final boolean isPaused() {
		return paused;
	}

	final void requestStop() {
		stopRequested = true;
	}

	final Object getKey() {
		return key;
	}

	public final synchronized void run() {
		synchronized (lock) {
			// A task whose future is already complete does nothing, so a repeated run cannot
			// overwrite the result.
			if (!isDone()) {
				int previousPriority = Process.getThreadPriority(Process.myTid());
				if (previousPriority != threadPriority) {
					Logger2.debug("Task", "Change thread priority to " + threadPriority);
					Process.setThreadPriority(threadPriority);
				}
				System.nanoTime();
				// The flags are cleared at each start, so a request aimed at an earlier run does
				// not end this one.
				pauseRequested = false;
				paused = false;
				stopRequested = false;
				try {
					prepare();
					download(downloadUri, downloadTarget);
					future.set(downloadTarget);
				} catch (AlreadyDoneException e) {
					Logger2.debug("Task", "Task already done. key=" + key);
				} catch (PausedException e) {
					Logger2.debug("Task", "Task paused. key=" + key);
					// The future stays pending, and afterExecute sees this flag and queues the
					// task again.
					paused = true;
				} catch (StoppedException e) {
					// A stopped task leaves its future pending and is not queued again.
					Logger2.debug("Task", "Task stopped. key=" + key);
				} catch (TaskAbortException e) {
					Logger2.debug("Task", "Task finished. key=" + key);
					future.set(downloadTarget);
				} catch (Throwable e2) {
					Logger2.error("Task", "Task failed. key=" + key + ", downloadUri=" + downloadUri, e2);
					future.setException(e2);
				} finally {
					// Restores the pool thread's earlier priority however the run ended.
					if (previousPriority != threadPriority) {
						Logger2.debug("Task", "Revert thread priority to " + previousPriority);
						Process.setThreadPriority(previousPriority);
					}
				}
			}
		}
	}

	final static class AlreadyDoneException extends TaskPausedException {
		private AlreadyDoneException() {
		}
	}

	final static class PausedException extends TaskPausedException {
		private PausedException() {
		}
	}

	final static class StoppedException extends TaskPausedException {
		private StoppedException() {
		}
	}

	final static class TaskAbortException extends TaskPausedException {
		TaskAbortException() {
		}
	}

	final void setProgress(double d) {
		progress = d;
	}

	static class TaskPausedException extends RuntimeException {
	}
}
