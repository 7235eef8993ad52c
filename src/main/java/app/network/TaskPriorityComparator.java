/*
 * Orders network tasks by their start time in nanoseconds, earliest first; Longs.compare avoids
 * the overflow that subtracting the values could cause.
 */
package app.network;

import java.util.Comparator;
import com.google.common.primitives.Longs;

final class TaskPriorityComparator implements Comparator {
    private TaskPriorityBlockingQueue scheduler;

    TaskPriorityComparator(TaskPriorityBlockingQueue scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public final int compare(Object first, Object second) {
        return Longs.compare(((NetworkTask) first).getStartNanos(), ((NetworkTask) second).getStartNanos());
    }
}
