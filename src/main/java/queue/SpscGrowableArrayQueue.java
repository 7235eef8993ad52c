/*
 * Single-producer, single-consumer queue that grows by chaining buffers of equal size. When the
 * producer finds its buffer full, it allocates a new buffer, stores a link to it in the old
 * buffer's extra last slot and marks the current slot with JUMP. The consumer follows that marker
 * and continues at the same offset in the linked buffer. Each side keeps its own current buffer
 * and mask, and they share only the two index counters and the slots.
 */
package queue;

import io.reactivex.internal.util.Pow2;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

import messaging.MessageQueue;

public final class SpscGrowableArrayQueue<T> implements MessageQueue<T> {
    /**
     * Marker told apart from elements by identity; poll never returns it.
     */
    private static final Object JUMP = new Object();
    private static int LOOKAHEAD_STEP = Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);
    private AtomicLong producerIndex = new AtomicLong();
    private AtomicLong consumerIndex = new AtomicLong();
    private AtomicReferenceArray<Object> producerBuffer;
    private int producerMask;
    private int producerLookAhead;
    private AtomicReferenceArray<Object> consumerBuffer;
    private int consumerMask;
    private long producerLookAheadLimit;

    private void setProducerIndex(long index) {
        this.producerIndex.lazySet(index);
    }

    @Override
    public final T poll() {
        AtomicReferenceArray<Object> buffer = this.consumerBuffer;
        long index = this.consumerIndex.get();
        int mask = this.consumerMask;
        int offset = ((int) index) & mask;
        Object element = buffer.get(offset);
        boolean isJump = element == JUMP;
        if (element != null && !isJump) {
            buffer.lazySet(offset, null);
            setConsumerIndex(1 + index);
            return (T) element;
        } else if (!isJump) {
            return null;
        } else {
            // the slot after the last element links to the next buffer
            AtomicReferenceArray<Object> nextBuffer = (AtomicReferenceArray<Object>) buffer.get(mask + 1);
            // The link is cleared after reading, and the element is taken from the same offset in
            // the new buffer, where the producer stored it.
            buffer.lazySet(mask + 1, null);
            this.consumerBuffer = nextBuffer;
            element = nextBuffer.get(offset);
            if (element != null) {
                nextBuffer.lazySet(offset, null);
                setConsumerIndex(1 + index);
            }
            return (T) element;
        }
    }

    @Override
    public final boolean offer(T obj) {
        if (obj == null) {
            throw new NullPointerException("Null is not a valid element");
        }
        AtomicReferenceArray<Object> buffer = this.producerBuffer;
        long index = this.producerIndex.get();
        int mask = this.producerMask;
        int offset = ((int) index) & mask;
        // If the slot producerLookAhead ahead is free, writes go on without probing up to one
        // index before it. With capacity 16 the step is 4, so at index 14 slot 18 & 15 = 2 is
        // probed, and if it is free the limit becomes 17.
        if (index >= this.producerLookAheadLimit) {
            long lookAheadIndex = index + ((long) this.producerLookAhead);
            if (buffer.get(mask & ((int) lookAheadIndex)) == null) {
                this.producerLookAheadLimit = lookAheadIndex - 1;
            } else {
                // The look-ahead slot is taken, so the very next slot decides: only if it is also
                // occupied is the buffer treated as full.
                long nextIndex = index + 1;
                if (buffer.get(mask & ((int) nextIndex)) != null) {
                    // buffer is full: link a new buffer of the same size and mark the slot as a jump
                    int length = buffer.length();
                    AtomicReferenceArray<Object> newBuffer = new AtomicReferenceArray<>(length);
                    this.producerBuffer = newBuffer;
                    this.producerLookAheadLimit = (((long) mask) + index) - 1;
                    // The element and the link are stored before JUMP, so a consumer that sees
                    // JUMP finds both.
                    newBuffer.lazySet(offset, obj);
                    // buffer.length() - 1 equals mask + 1, the extra slot from the constructor,
                    // which is never an element offset.
                    buffer.lazySet(buffer.length() - 1, newBuffer);
                    buffer.lazySet(offset, JUMP);
                    setProducerIndex(nextIndex);
                    return true;
                }
            }
        }
        return writeToQueue(buffer, obj, index, offset);
    }

    @Override
    public final void clear() {
        while (poll() != null || !isEmpty()) {
        }
    }

    public SpscGrowableArrayQueue(int capacity) {
        // Minimum 8, rounded up to a power of two, plus one slot for the link: a request of 10
        // gives 16 element slots in an array of 17.
        capacity = Pow2.roundToPowerOfTwo(Math.max(8, capacity));
        AtomicReferenceArray<Object> buffer = new AtomicReferenceArray<>(capacity + 1);
        this.producerBuffer = buffer;
        this.producerMask = capacity - 1;
        this.producerLookAhead = Math.min(capacity / 4, LOOKAHEAD_STEP);
        this.consumerBuffer = buffer;
        this.consumerMask = this.producerMask;
        this.producerLookAheadLimit = (long) (capacity - 2);
        setProducerIndex(0);
    }

    private boolean writeToQueue(AtomicReferenceArray<Object> buffer, T obj, long index, int offset) {
        buffer.lazySet(offset, obj);
        setProducerIndex(index + 1);
        return true;
    }

    private void setConsumerIndex(long index) {
        this.consumerIndex.lazySet(index);
    }

    @Override
    public final boolean isEmpty() {
        return this.producerIndex.get() == this.consumerIndex.get();
    }
}
