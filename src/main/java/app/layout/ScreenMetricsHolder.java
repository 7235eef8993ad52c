/*
 * Mutable holder for one ScreenMetrics reference, null until set.
 */
package app.layout;

public class ScreenMetricsHolder {
    public ScreenMetrics dimensions;
}
