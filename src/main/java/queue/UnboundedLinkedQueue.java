/*
 * Unbounded linked queue whose producer node is the tail and whose consumer node is a sentinel,
 * with the next value held in the sentinel's successor. offer swaps a new node in as tail by
 * atomic exchange and then links the old tail to it. poll takes the successor's value and makes
 * that node the new sentinel. Both references start at one shared empty node, so equal references
 * mean empty.
 */
package queue;

import java.util.concurrent.atomic.AtomicReference;

import messaging.MessageQueue;

public final class UnboundedLinkedQueue<T> implements MessageQueue<T> {
    private final AtomicReference<LinkedNode<T>> producerNode;
    private final AtomicReference<LinkedNode<T>> consumerNode;

    /**
     * The node's own atomic reference is the link to its successor.
     */
    static final class LinkedNode<E> extends AtomicReference<LinkedNode<E>> {
        private E value;

        LinkedNode(E value) {
            this.value = value;
        }

        LinkedNode() {
        }

        /**
         * Clears the value as it is taken, because the node stays on as the sentinel.
         */
        public final E consumeValue() {
            E value = this.value;
            this.value = null;
            return value;
        }
    }

    private LinkedNode<T> xchgProducerNode(LinkedNode<T> linkedNode) {
        return producerNode.getAndSet(linkedNode);
    }

    private void spConsumerNode(LinkedNode<T> linkedNode) {
        consumerNode.lazySet(linkedNode);
    }

    @Override
    public final T poll() {
        LinkedNode<T> currentNode = consumerNode.get();
        LinkedNode<T> nextNode = currentNode.get();
        if (nextNode == null) {
            // No successor and the consumer is still at the tail, so nothing has been offered.
            if (currentNode == getProducerNode()) {
                return null;
            }
            // a producer has swapped in its node but not linked it yet
            do {
                nextNode = currentNode.get();
            } while (nextNode == null);
        }
        T value = nextNode.consumeValue();
        spConsumerNode(nextNode);
        return value;
    }

    @Override
    public final void clear() {
        while (poll() != null && !isEmpty()) {
        }
    }

    @Override
    public final boolean offer(T obj) {
        if (obj == null) {
            throw new NullPointerException("Null is not a valid element");
        }
        LinkedNode<T> linkedNode = new LinkedNode<>(obj);
        // The exchange hands back the previous tail, which is linked to the new node only
        // afterwards; poll spins between these two steps.
        xchgProducerNode(linkedNode).lazySet(linkedNode);
        return true;
    }

    public UnboundedLinkedQueue() {
        producerNode = new AtomicReference<>();
        consumerNode = new AtomicReference<>();
        LinkedNode<T> linkedNode = new LinkedNode<>();
        spConsumerNode(linkedNode);
        xchgProducerNode(linkedNode);
    }

    private LinkedNode<T> getProducerNode() {
        return producerNode.get();
    }

    private LinkedNode<T> getConsumerNode() {
        return consumerNode.get();
    }

    @Override
    public final boolean isEmpty() {
        return getConsumerNode() == getProducerNode();
    }
}
