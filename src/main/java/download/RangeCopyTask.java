/*
 * Resumes another task's part: prepare copies its byte range and progress, and retries are fixed
 * at zero.
 */
package download;

final class RangeCopyTask extends DownloadTask {
  private DownloadTask parentTask;

  RangeCopyTask(Builder builder, int attemptCount, int retryLimit, DownloadTask task) {
    super(builder, attemptCount, 0);
    parentTask = task;
  }

  @Override
  final void prepare()
      throws Exception {
    copyRangeFrom(parentTask);
  }
}
