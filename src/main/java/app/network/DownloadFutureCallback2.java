/*
 * Completes settableFuture when the watched download future finishes. On success it ignores the
 * result value and sets a FileResult built from the download's key and file. On failure it passes
 * the throwable through, unless future was cancelled; then the cause is wrapped in a
 * StacklessRuntimeException saying the task was canceled.
 */
package app.network;

import com.renvivel.perfectlib.internal.StacklessRuntimeException;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

final class DownloadFutureCallback2 implements FutureCallback {

  private BaseDownload responseSource;
  private SettableFuture settableFuture;
  private ListenableFuture future;

  DownloadFutureCallback2(final BaseDownload responseSource, SettableFuture settableFuture, ListenableFuture future) {
    this.responseSource = responseSource;
    this.settableFuture = settableFuture;
    this.future = future;
  }

  @Override
  public void onFailure(Throwable t) {
    if (future.isCancelled()) {
      settableFuture.setException(new StacklessRuntimeException("Download task had been canceled.", t));
    } else {
      settableFuture.setException(t);
    }
  }

  @Override
  public void onSuccess(Object result) {
    final BaseDownload.FileResult responseEntry = new BaseDownload.FileResult(responseSource.getKey(), responseSource.getFile());
    settableFuture.set(responseEntry);
  }
}
