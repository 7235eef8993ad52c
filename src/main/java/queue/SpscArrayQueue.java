/*
 * Bounded single-producer, single-consumer queue that keeps its elements directly in the atomic
 * array it extends. Two counters that only grow, masked to the power-of-two length, select the
 * slots. offer writes a slot and then publishes the producer index, while poll treats a null slot
 * as empty.
 */
package queue;

import io.reactivex.internal.util.Pow2;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

import messaging.MessageQueue;

public final class SpscArrayQueue<E> extends AtomicReferenceArray<E> implements MessageQueue<E> {
    private static final Integer LOOKAHEAD_STEP = Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);
    private int mask;
    private long producerLookAhead;
    private AtomicLong producerIndex;
    private AtomicLong consumerIndex;
    private int lookAheadStep;

    @Override
    public final E poll() {
        long index = this.consumerIndex.get();
        // Masking wraps the counter onto the array: with length 16, index 18 maps to slot 2.
        int offset = ((int) index) & this.mask;
        E element = get(offset);
        if (element == null) {
            return null;
        }
        this.consumerIndex.lazySet(1 + index);
        lazySet(offset, null);
        return element;
    }

    @Override
    public final boolean offer(E obj) {
        if (obj == null) {
            throw new NullPointerException("Null is not a valid element");
        }
        long lookAheadIndex;
        int mask = this.mask;
        long index = this.producerIndex.get();
        int offset = ((int) index) & mask;
        // Past the cached limit, probe the slot lookAheadStep ahead. If it is free, the consumer,
        // which frees slots in order, has freed those before it, so the next writes skip the
        // check. Otherwise only this slot is checked.
        if (index >= this.producerLookAhead) {
            lookAheadIndex = ((long) this.lookAheadStep) + index;
            if (get(mask & ((int) lookAheadIndex)) == null) {
                this.producerLookAhead = lookAheadIndex;
            } else if (get(offset) != null) {
                return false;
            }
        }
        lazySet(offset, obj);
        this.producerIndex.lazySet(index + 1);
        return true;
    }

    public SpscArrayQueue(int capacity) {
        super(Pow2.roundToPowerOfTwo(capacity));
        this.mask = length() - 1;
        this.producerIndex = new AtomicLong();
        this.consumerIndex = new AtomicLong();
        // Uses the requested capacity, not the rounded length: capacity 10 gives length 16 but a
        // step of 10 / 4 = 2.
        this.lookAheadStep = Math.min(capacity / 4, LOOKAHEAD_STEP.intValue());
    }

    @Override
    public final boolean isEmpty() {
        return this.producerIndex.get() == this.consumerIndex.get();
    }

    @Override
    public final void clear() {
        while (poll() != null || !isEmpty()) {
        }
    }
}
