/*
 * Keeps, for each event class, a set of registered Event objects, and on dispatch hands each of
 * them to a given Subscriber on a given executor. Class keys and registered objects are both
 * compared by identity. Registration, removal and lookup synchronise on the map, and dispatch
 * copies the set under that lock, so later register or unregister calls do not change a delivery
 * already queued.
 */
package app.prefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public class EventBus {
    /**
     * Keyed by Class identity and guarded by synchronising on the map itself.
     */
    private final Map<Class<? extends Event>, Set<? extends Event>> subscribersByType;

    /**
     * Queues nothing when the type has no registrations; otherwise one task calls
     * subscriber.onEvent for each object in a snapshot.
     */
    public <T extends Event> void dispatch(Class<T> type, Subscriber<T> subscriber, Executor executor) {
        Iterable<T> iterable = this.snapshot(type);
        if (iterable != null) {
            executor.execute(new ListenerDispatchTask(this, iterable, subscriber));
        }

    }

    public <T extends Event> void register(Class<T> type, T subscriber) {
        synchronized (this.subscribersByType) {
            Set<T> subscribers = this.subscribersOf(type);
            if (subscribers == null) {
                // Identity-based set: the same object added twice is kept once, while distinct but
                // equal objects are both kept.
                subscribers = Collections.newSetFromMap(new IdentityHashMap());
                this.subscribersByType.put(type, (Set<? extends Event>) subscribers);
            }

            subscribers.add(subscriber);
        }
    }

    /**
     * Removes every object registered under type.
     */
    public <T extends Event> void unregister(Class<T> type) {
        synchronized (this.subscribersByType) {
            this.subscribersByType.remove(type);
        }
    }

    private <T extends Event> Iterable<T> snapshot(Class<T> type) {
        synchronized (this.subscribersByType) {
            Set<T> subscribers = this.subscribersOf(type);
            return subscribers != null ? new ArrayList(subscribers) : null;
        }
    }

    private <T extends Event> Set<T> subscribersOf(Class<T> type) {
        return (Set) this.subscribersByType.get(type);
    }

    public EventBus() {
        this.subscribersByType = new IdentityHashMap();
    }

    public interface Event {
    }

    public interface Subscriber<T extends Event> {
        void onEvent(T event);
    }
}
