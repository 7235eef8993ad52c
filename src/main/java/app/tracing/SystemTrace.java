/*
 * Forwards to the platform tracer. Each beginSection must be closed by endSection on the same
 * thread; async sections are matched by name and cookie.
 */
package app.tracing;

import android.os.Trace;

/** Trace sections on the platform tracer (android.os.Trace). */
public final class SystemTrace {
  public static void beginSection(String sectionName) {
    Trace.beginSection(sectionName);
  }

  public static void endSection() {
    Trace.endSection();
  }

  public static void beginAsyncSection(String methodName, int cookie) {
    Trace.beginAsyncSection(methodName, cookie);
  }

  public static void endAsyncSection(String methodName, int cookie) {
    Trace.endAsyncSection(methodName, cookie);
  }
}
