/*
 * Runs on the executor given to EventBus.dispatch and passes each object of the snapshot to the
 * subscriber in iteration order; an exception from onEvent stops delivery to the rest.
 */
package app.prefs;

import java.util.Iterator;

class ListenerDispatchTask implements Runnable {
    private EventBus bus;
    /**
     * The list copied by EventBus.snapshot, not the live registration set.
     */
    private Iterable subscribers;
    private EventBus.Subscriber subscriber;

    ListenerDispatchTask(EventBus bus, Iterable subscribers, EventBus.Subscriber subscriber) {
        this.bus = bus;
        this.subscribers = subscribers;
        this.subscriber = subscriber;
    }

    public void run() {
        Iterator iterator = this.subscribers.iterator();

        while(iterator.hasNext()) {
            EventBus.Event event = (EventBus.Event)iterator.next();
            this.subscriber.onEvent(event);
        }

    }
}
