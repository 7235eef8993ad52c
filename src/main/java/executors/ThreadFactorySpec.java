/*
 * A small builder for thread factories. Each thread is named after the chosen prefix with a
 * running number, and it sets its Android priority once it starts.
 */
package executors;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds a thread factory whose threads carry a name and an Android thread priority.
 */
public final class ThreadFactorySpec {

    private String name = "pool";
    private int priority = Process.THREAD_PRIORITY_DEFAULT;

    public ThreadFactorySpec setName(String name) {
        this.name = name;
        return this;
    }

    public ThreadFactorySpec setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public ThreadFactory build() {
        // Name and priority are copied here, so setter calls after build() do not change factories
        // that already exist.
        final String prefix = name;
        final int threadPriority = priority;
        final AtomicInteger count = new AtomicInteger();
        return runnable -> new Thread(() -> {
            // setThreadPriority applies to the calling thread, so it has to run inside the new
            // thread before the task does.
            Process.setThreadPriority(threadPriority);
            runnable.run();
        }, prefix + "-" + count.incrementAndGet());
    }
}
