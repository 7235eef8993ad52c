/*
 * A single process-wide flag; volatile makes a write visible to reads on other threads.
 */
package app.runtime.flags;

public final class RuntimeFlags {

    public static volatile boolean enabled;
}
