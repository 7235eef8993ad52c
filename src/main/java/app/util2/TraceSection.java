/*
 * Wraps SystemTrace sections with names capped at 127 characters. open returns an AutoCloseable
 * that begins a section at once and ends it on close, which suits try-with-resources.
 */
package app.util2;

import androidx.annotation.NonNull;

import app.tracing.SystemTrace;

/** A trace section that is ended when it is closed. */
public final class TraceSection implements AutoCloseable {

  private TraceSection(String traceSectionName) {
    begin(traceSectionName);
  }

  public static void begin(@NonNull String traceSectionName) {
    SystemTrace.beginSection(truncateName(traceSectionName));
  }

  public static void beginAsync(String traceSectionName, int cookie) {
    SystemTrace.beginAsyncSection(truncateName(traceSectionName), cookie);
  }

  private static final int MAX_TRACE_LABEL_LENGTH = 127;

  private static String truncateName(@NonNull String traceSectionName) {
    // A name of 124 or more characters keeps its first 124 and gains an ellipsis, so a
    // 200-character name becomes 127 characters long; shorter names pass unchanged.
    return (traceSectionName.length() >= MAX_TRACE_LABEL_LENGTH - 3)
            ? traceSectionName.substring(0, MAX_TRACE_LABEL_LENGTH - 3) + "..."
            : traceSectionName;
  }

  public static void end() throws RuntimeException {
    SystemTrace.endSection();
  }

  public static void endAsync(String traceSectionName, int cookie) {
    // Truncating here the same way as in beginAsync keeps the names of a begin and end pair equal.
    SystemTrace.endAsyncSection(truncateName(traceSectionName), cookie);
  }

  public static TraceSection open(String traceSectionName) {
    return new TraceSection(traceSectionName);
  }

  @Override
  public void close() {
    end();
  }
}
