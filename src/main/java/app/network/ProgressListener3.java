/*
 * Forwards download progress into a Subject as Snapshot values carrying the task's key and file.
 * Progress of 1 or more is never emitted here, so only partial progress reaches subscribers.
 */
package app.network;

import io.reactivex.subjects.Subject;

final class ProgressListener3 implements ProgressListener {

  private Subject<BaseDownload.Snapshot> emitter;
  private BaseDownload task;

  ProgressListener3(Subject<BaseDownload.Snapshot> emitter,  BaseDownload task) {
    this.emitter = emitter;
    this.task = task;
  }

  @Override
  public void onProgress(final double progress) {
    if (progress < 1) {
      double percentage = progress;
      emitter.onNext(new BaseDownload.Snapshot(task.getKey(), percentage, task.getFile()));
    }
  }

}
