/*
 * Collects the settings for one download through chainable setters: target URI and file, a tag, a
 * priority (FOREGROUND by default), a retry count (0 by default) and an optional part-start
 * future. Only the priority and future setters reject null. build hands the builder itself to a
 * new MultiPartTaskManager, which receives these package-private fields.
 */
package download;

import java.io.File;
import java.net.URI;
import java.util.Objects;

public final class DownloadRequestBuilder {
  final DownloadManager task;
  URI url;
  File file;
  Object tag;
  TaskPriority priority = TaskPriority.FOREGROUND;
  int retryCount = 0;
  com.google.common.util.concurrent.SettableFuture<Void> partStartListener;

  DownloadRequestBuilder(DownloadManager task) {
    this.task = task;
  }

  public final DownloadRequestBuilder setRetryCount(int retryCount) {
    this.retryCount = retryCount;
    return this;
  }

  public final DownloadRequestBuilder setPriority(TaskPriority priority) {
    this.priority = Objects.requireNonNull(priority, "priority == null");
    return this;
  }

  public final DownloadRequestBuilder setPartStartListener(
      com.google.common.util.concurrent.SettableFuture<Void> onPartStart) {
    this.partStartListener = Objects.requireNonNull(onPartStart, "onPartStart == null");
    return this;
  }

  public final DownloadRequestBuilder setTag(Object tag) {
    this.tag = tag;
    return this;
  }

  public final DownloadRequestBuilder setTarget(URI uri, File file) {
    this.url = uri;
    this.file = file;
    return this;
  }

  public final MultiPartTaskManager build() {
    return new MultiPartTaskManager(this);
  }
}
