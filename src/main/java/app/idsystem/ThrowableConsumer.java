package app.idsystem;

import com.google.common.util.concurrent.SettableFuture;

import io.reactivex.functions.Consumer;
import app.idsystem.MakeupDownloads.DownloadMakeupTask;

/**
 * Routes a stream error to the task's error reporter along with the captured future.
 */
final class ThrowableConsumer implements
		Consumer {
	private final SettableFuture future;

	private ThrowableConsumer(final SettableFuture errorConsumer) {
		this.future = errorConsumer;
	}

	public static Consumer of(final SettableFuture future) {
		return new ThrowableConsumer(future);
	}

	@Override
	public final void accept(final Object input) throws Exception {
		DownloadMakeupTask.reportError(future, (Throwable) input);
	}
}
