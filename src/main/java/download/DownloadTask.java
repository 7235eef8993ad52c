/*
 * Downloads one URI into a file, either whole or as one byte range of a multi-part download, with
 * up to retryLimit extra attempts. The range must be fixed first through setByteRange, or through
 * copyRangeFrom as RangeCopyTask does, because updateRange only acts while state is 0 and download
 * moves it away from 0. Each attempt opens an HttpURLConnection, asks for the bytes from partStart
 * + copiedBytes onward, checks the response, seeks a RandomAccessFile and copies the body in 8 KB
 * chunks. Timeouts are reported to RetryPolicy.DEFAULT, and timings collect in a TaskStats.Builder
 * that getStats snapshots.
 */
package download;

import com.google.common.base.Preconditions;
import app.io.IoUtils;
import java.io.Closeable;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import app.prefs.ExceptionWrapper;
import app.prefs.Logger2;

class DownloadTask extends DownloadPart {
  private static final String TAG = "DownloadTask";

  /**
   * Set once by updateRange; rangeEnabled is true only for a start of at least 0 and a length
   * above 0.
   */
  private volatile int partStart;
  private volatile int partLength;
  private volatile boolean rangeEnabled;
  /**
   * Bytes of this part written so far, kept across attempts so a retry resumes where the last one
   * stopped; a non-range attempt resets it to 0.
   */
  private volatile int copiedBytes;
  private final byte[] buffer = new byte[8192];
  /**
   * copyStream aborts with TaskAbortException once copiedBytes goes past this cap.
   */
  private volatile int maxBytes = Integer.MAX_VALUE;
  /**
   * Raw arguments of the last setByteRange, read by copyRangeFrom on another task.
   */
  private volatile ByteRange byteRange;
  private volatile int lastRetryIndex = -1;
  /**
   * Guards the copiedBytes update and progress computation in copyStream.
   */
  private final Object lock = new Object();
  private final TaskStats.Builder stats = new TaskStats.Builder();

  private final int retryLimit;
  /**
   * 0 until updateRange sets 1 or download sets 2; either change blocks any later updateRange.
   */
  private final AtomicInteger state = new AtomicInteger();
  /**
   * Starts at the count passed in, such as one carried over by fromTask, and grows by one per
   * attempt.
   */
  private final AtomicInteger attemptCount;

  DownloadTask(Builder builder, int retryLimit) {
    this(builder, 0, retryLimit);
  }

  /**
   * stats.attempts is seeded with the same count so the stats include earlier attempts.
   */
  DownloadTask(Builder builder, int attemptCount, int retryLimit) {
    super(builder);
    this.retryLimit = retryLimit;
    this.attemptCount = new AtomicInteger(attemptCount);
    this.stats.attempts = attemptCount;
  }

  /**
   * Builds a RangeCopyTask that takes over the given task's range and progress in prepare; any
   * other DownloadPart type throws UnsupportedOperationException.
   */
  public static DownloadTask fromTask(DownloadPart task, Builder builder) {
    if (task instanceof DownloadTask) {
      DownloadTask from = (DownloadTask) task;
      return new RangeCopyTask(builder, task.getAttemptCount(), 0, from);
    }
    throw new UnsupportedOperationException("from is not DownloadTask");
  }

  /**
   * Only the first call takes effect. For example, start 0 with length 0 leaves rangeEnabled
   * false, so the whole file is requested.
   */
  private void updateRange(int start, int length) {
    if (state.compareAndSet(0, 1)) {
      partStart = start;
      partLength = length;
      rangeEnabled = (partStart >= 0) && (partLength > 0);
    }
  }

  /**
   * Adds each chunk to the field copiedBytes, which spans attempts, while the local count covers
   * only this call and ends up in stats. Progress is copiedBytes over partLength for a range,
   * otherwise over the smaller of total and maxBytes; 4096 of 16384 gives 0.25.
   */
  private void copyStream(InputStream inputStream, DataOutput outputStream, int total)
      throws Exception {
    long start = System.nanoTime();
    int bytesReceived = inputStream.read(buffer);
    // An immediate end of stream (-1) counts as 0 bytes.
    long copiedBytes = (bytesReceived >= 0) ? bytesReceived : 0;
    while (bytesReceived >= 0) {
      checkState();
      outputStream.write(buffer, 0, bytesReceived);
      synchronized (lock) {
        this.copiedBytes += bytesReceived;
        if (this.copiedBytes > maxBytes) {
          setProgress(1);
          throw new TaskAbortException();
        }
        setProgress(this.copiedBytes / (float) (rangeEnabled ? partLength : Math.min(total, maxBytes)));
      }
      checkState();
      start = System.nanoTime();
      bytesReceived = inputStream.read(buffer);
      if (bytesReceived >= 0) {
        copiedBytes += bytesReceived;
      }
    }
    stats.copiedBytes = copiedBytes;
  }

  /**
   * A 206 answer counts as range support. A 200 answer counts only if the first Accept-Ranges
   * value is "bytes" in any case, by falling through into the 206 case. Any other code or failure
   * gives false.
   */
  private static boolean supportsRange(HttpURLConnection connection) {
    try {
      int responseCode = connection.getResponseCode();
      Map<String, List<String>> headers = connection.getHeaderFields();
      switch (responseCode) {
        case HttpURLConnection.HTTP_OK: {
          List<String> acceptRanges = headers.get("Accept-Ranges");

          if ((acceptRanges == null || acceptRanges.isEmpty()) || !"bytes".equalsIgnoreCase(acceptRanges.get(0))) {
            return false;
          }
        }
        case HttpURLConnection.HTTP_PARTIAL:
          return true;
      }
      return false;
    } catch (Exception e) {
      // Unable to get status code. Assumes server does't support Byte Range.
      return false;
    }
  }

  /**
   * Every part except the last gets RetryPolicy.partSize bytes, and the last part gets the rest.
   * If partSize were 100, a 250-byte file in 3 parts gives index 2 a length of 250 - 200 = 50. A
   * negative rest throws IllegalArgumentException.
   */
  private static int partLength(int partIndex, int totalLength, int totalParts) {
    if (partIndex == totalParts - 1) {
      int length = totalLength - (partIndex * RetryPolicy.partSize);
      Preconditions.checkArgument(length >= 0, "length can't be less than 0");
      return length;
    }
    return RetryPolicy.partSize;
  }

  @Override
  final int getAttemptCount() {
    return attemptCount.get();
  }

  /**
   * Runs up to retryLimit + 1 attempts and stops at the first one whose copy completes. With
   * retryLimit 2, a failure at downloadCount 2 is thrown and earlier failures loop again.
   * TaskPausedException is rethrown at once without a retry.
   */
  @SuppressWarnings("unused")
  @Override
  final void download(URI uri, File file)
      throws Exception {
    // Moves state from 0 to 2 so no later setByteRange can change the range mid-download.
    state.compareAndSet(0, 2);
    stats.rangeEnabled = rangeEnabled;
    stats.partStart = partStart;
    stats.partLength = partLength;
    int downloadCount = 0;
    final int maxDownload = retryLimit + 1;
    while (downloadCount < maxDownload) {
      attemptCount.incrementAndGet();
      ++stats.attempts;
      // Timeouts are read again on each attempt, after any timeout report the previous attempt
      // made to the same policy.
      RetryPolicy policy = RetryPolicy.DEFAULT;
      final int connectTimeout = policy.connectTimeout();
      final int readTimeout = policy.readTimeout();
      try {
        // For example, partStart 200 with 50 bytes already copied resumes at byte 250.
        final int realStartByte = partStart + copiedBytes;
        if (copiedBytes > 0) {
          Logger2.debug(TAG, "[Retry] copiedBytes:" + copiedBytes + ", realStartByte:" + realStartByte);
        }

        checkState();

        HttpURLConnection connection = null;
        InputStream finalConnectionInputStream = null;
        RandomAccessFile randomAccessFile = null;
        // Once the body is being copied, a socket timeout counts as a read timeout
        boolean reading = false;
        try {
          long connectionOpenTimeMillis = System.nanoTime();
          URL url;
          try {
            url = uri.toURL();
          } catch (Exception e) {
            Logger2.error(TAG, "Convert URI to URL failed. URI=" + uri, e);
            throw e;
          }
          connection = (HttpURLConnection) url.openConnection();
          connection.setUseCaches(false);
          connection.setRequestMethod("GET");
          connection.setRequestProperty("User-Agent", "Mozilla/5.0");
          // A timeout of 0 or less leaves the connection's own defaults for both timeouts.
          if (connectTimeout > 0) {
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
          }
          if (rangeEnabled) {
            // The Range end is inclusive, so partStart 200 with length 50 asks for bytes=200-249.
            connection.setRequestProperty("Range", "bytes=" + realStartByte + "-" + (partStart + partLength - 1));
          }
          // Covers only URL conversion and request setup; the request itself goes out in
          // getResponseCode below.
          stats.connectMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - connectionOpenTimeMillis);
          checkState();

          long requestTimeMillis = System.nanoTime();
          final boolean enableRange = rangeEnabled;
          final int responseCode = connection.getResponseCode();
          // A 4xx or 5xx answer throws a RuntimeException, which the Throwable branch below treats
          // as a retryable failure.
          if (responseCode >= 400 && responseCode < 600) {
            throw new RuntimeException("Response code=" + responseCode + ", message=" + connection.getResponseMessage());
          }

          // A range request answered without range support, or with a full 200 body for a start
          // past byte 0, would put the wrong bytes at this offset, so the attempt fails.
          if (enableRange && (!supportsRange(connection)
              || (responseCode == HttpURLConnection.HTTP_OK && realStartByte != 0))) {
            throw new UnsupportedOperationException(
                "Server doesn't support byte range access. Response code=" + responseCode);
          }
          // Measures only the response code and range check, not the whole attempt.
          stats.totalMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - requestTimeMillis);
          String headerSetting = null;
          try {
            // Any failure to read the header is ignored, and an absent header leaves null in the
            // stats.
            headerSetting = connection.getHeaderField("Setting");
          } catch (Exception e) {
            // ignored
          }
          stats.settingHeader = headerSetting;
          checkState();

          long inputStreamTimeMillis = System.nanoTime();
          finalConnectionInputStream = connection.getInputStream();
          stats.requestMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - inputStreamTimeMillis);

          long t = System.nanoTime();
          // Is -1 when the length is unknown; it is used only as the progress denominator when no
          // range is set.
          int contentLength = connection.getContentLength();
          stats.openMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - t);

          t = System.nanoTime();
          // Mode "rw" creates a missing file and keeps existing bytes, so parts written by other
          // tasks survive.
          randomAccessFile = new RandomAccessFile(file, "rw");
          if (rangeEnabled) {
            randomAccessFile.seek(realStartByte);
          } else {
            // A full-body answer starts at byte 0 of the file, so earlier progress no longer
            // applies.
            copiedBytes = 0;
          }
          stats.seekMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - t);
          checkState();

          long readTimeMillis = System.nanoTime();
          try {
            // Set just before copying so a SocketTimeoutException from here on is classed as a
            // read timeout.
            reading = true;
            copyStream(finalConnectionInputStream, randomAccessFile, contentLength);
          } finally {
            stats.readMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - readTimeMillis);
          }
        } catch (SocketTimeoutException e) {
          // errorType 1 marks a connect timeout and 2 a read timeout, matching the switch below.
          throw (!reading) ? new DownloadException("Connection timeout", e, 1) : new DownloadException("Read timeout", e, 2);
        } finally {
          // Runs on every outcome, so each attempt releases its stream, file and connection before
          // the next one.
          IoUtils.closeQuietly(finalConnectionInputStream, randomAccessFile);
          if (connection != null) {
            connection.disconnect();
          }
        }
        // Reached only when the copy ended without an exception.
        break;
      } catch (TaskPausedException taskPauseException) {
        throw taskPauseException;
      } catch (DownloadException downloadException) {
        // Both timeout kinds raise retryCount and record the timeout value used before the attempt
        // repeats.
        switch (downloadException.errorType) {
          case 1:
            ++stats.retryCount;
            stats.connectTimeouts.add(connectTimeout);
            RetryPolicy.DEFAULT.onConnectTimeout(connectTimeout);
            break;
          case 2:
            ++stats.retryCount;
            stats.readTimeouts.add(readTimeout);
            RetryPolicy.DEFAULT.onReadTimeout(readTimeout);
            break;
        }
        if (downloadCount == retryLimit) {
          // On the last attempt the SocketTimeoutException cause is wrapped and thrown rather than
          // the DownloadException.
          throw ExceptionWrapper.wrap(downloadException.getCause());
        }
      } catch (Throwable throwable) {
        Logger2.warn(TAG, "onExecuteImpl downloadCount count=" + stats.attempts, throwable);
        if (downloadCount == retryLimit) {
          throw throwable;
        }
      }
      ++downloadCount;
    }
  }

  /**
   * Part start is index times partSize; with partSize 100, index 2 of a 250-byte file in 3 parts
   * gives start 200 and length 50. It has no effect once the range is fixed or download has begun.
   */
  final void setByteRange(int partIndex, int fileSize, int totalParts) {
    byteRange = new ByteRange(partIndex, fileSize, totalParts);
    int realPartIndex = byteRange.index;
    int byteRangeStart = realPartIndex * RetryPolicy.partSize;
    int maxByte = partLength(byteRange.index, byteRange.totalLength, byteRange.partCount);
    Logger2.debug(TAG, "setByteRange. index=" + partIndex + ", start:" + byteRangeStart + ", length:" + maxByte);
    updateRange(byteRangeStart, maxByte);
  }

  /**
   * Takes over another task's range and resume point. If that task had no range, this one
   * downloads the whole file; copiedBytes is copied only when positive.
   */
  final void copyRangeFrom(DownloadTask task) {
    if (task.byteRange != null) {
      setByteRange(task.byteRange.index, task.byteRange.totalLength, task.byteRange.partCount);
    }
    if (task.copiedBytes > 0) {
      copiedBytes = task.copiedBytes;
    }
  }

  /**
   * The timeout lists are unmodifiable views of the builder's lists, so timeouts recorded later
   * still show in a snapshot.
   */
  final TaskStats getStats() {
    return new TaskStats(stats);
  }

  static final class ByteRange {
    final int index;
    final int totalLength;
    final int partCount;

    ByteRange(int partIndex, int totalLength, int totalParts) {
      this.index = partIndex;
      this.totalLength = totalLength;
      this.partCount = totalParts;
    }
  }

  /**
   * Per-task record of attempts, timeouts, timings and the range used, filled by download through
   * its Builder.
   */
  static final class TaskStats {
    final long totalMillis;
    final long readMillis;
    final int attempts;
    final List<Integer> connectTimeouts;
    final List<Integer> readTimeouts;
    final String settingHeader;
    final long copiedBytes;
    final int retryCount;
    private long connectMillis;
    private long requestMillis;
    private long openMillis;
    private long seekMillis;
    private int partStart;
    private int partLength;
    private boolean rangeEnabled;

    private TaskStats(Builder builder) {
      this.attempts = builder.attempts;
      this.connectMillis = builder.connectMillis;
      this.totalMillis = builder.totalMillis;
      this.requestMillis = builder.requestMillis;
      this.openMillis = builder.openMillis;
      this.seekMillis = builder.seekMillis;
      this.readMillis = builder.readMillis;
      this.partStart = builder.partStart;
      this.partLength = builder.partLength;
      this.rangeEnabled = builder.rangeEnabled;
      this.settingHeader = builder.settingHeader;
      this.copiedBytes = builder.copiedBytes;
      this.retryCount = builder.retryCount;
      this.connectTimeouts = Collections.unmodifiableList(builder.connectTimeouts);
      this.readTimeouts = Collections.unmodifiableList(builder.readTimeouts);
    }

    static final class Builder {
      private long connectMillis;
      private long totalMillis;
      private long requestMillis;
      private long openMillis;
      private long seekMillis;
      private long readMillis;
      private int attempts;
      private int partStart;
      private int partLength;
      private boolean rangeEnabled;
      private String settingHeader = "";
      private long copiedBytes;
      private int retryCount;
      private final List<Integer> connectTimeouts = new ArrayList<>();
      private final List<Integer> readTimeouts = new ArrayList<>();

      private Builder() {}
    }
  }

  /**
   * errorType follows the mapping used in download: 1 for a connect timeout, 2 for a read timeout.
   */
  static final class DownloadException extends IOException {
    public final int errorType;

    DownloadException(String message, IOException cause, int errorType) {
      super(message, cause);
      this.errorType = errorType;
    }
  }
}
