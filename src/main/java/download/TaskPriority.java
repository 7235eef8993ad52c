/*
 * Two download priorities, each holding a fixed long value in timeoutNanos.
 */
package download;

public enum TaskPriority {
    FOREGROUND(10_000_000_000_000_000L),
    BACKGROUND(20_000_000_000_000_000L);

    final long timeoutNanos;

    TaskPriority(long timeoutNanos) {
        this.timeoutNanos = timeoutNanos;
    }
}
