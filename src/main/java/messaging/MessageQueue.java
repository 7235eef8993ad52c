package messaging;

/**
 * A queue of messages, as the queues of package {@code queue} implement it: offer at the tail, poll
 * at the head (null when empty).
 */
public interface MessageQueue<T> {

    boolean offer(T value);

    T poll();

    boolean isEmpty();

    void clear();
}
