package app.idsystem;

import com.renvivel.thirdparty.com.google.common.util.concurrent.d_2;

import flow.Consumer;
import app.idsystem.MakeupDownloads.DownloadMakeupTask;

/**
 * Routes a stream error to the task's error reporter along with the captured future.
 */
final class ThrowableConsumer implements
		Consumer {
	private final d_2 future;

	private ThrowableConsumer(final d_2 errorConsumer) {
		this.future = errorConsumer;
	}

	public static Consumer of(final d_2 future) {
		return new ThrowableConsumer(future);
	}

	@Override
	public final void accept(final Object input) throws Exception {
		DownloadMakeupTask.reportError(future, (Throwable) input);
	}
}
