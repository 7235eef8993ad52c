package app.events;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Analytics events waiting to be sent; past maxSize the oldest ones are dropped.
 */
public final class EventQueue {

    /**
     * Zero or less keeps every event.
     */
    public static volatile int maxSize;

    private static final Deque<Object> events = new ArrayDeque<>();

    private EventQueue() {
    }

    public static synchronized void add(Object event) {
        events.addLast(event);
        int limit = maxSize;
        while (limit > 0 && events.size() > limit) {
            events.removeFirst();
        }
    }

    public static synchronized List<Object> drain() {
        List<Object> drained = new ArrayList<>(events);
        events.clear();
        return drained;
    }
}
