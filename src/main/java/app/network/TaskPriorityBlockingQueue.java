/*
 * Blocking work queue that keeps one PriorityBlockingQueue per Priority value and shows takers
 * only the running priority's tasks. Inserts go to the queue matching the task's own priority.
 * take, poll, peek, element, remove() and remainingCapacity read only the running priority's
 * queue, so tasks of other priorities wait until setRunningPriority selects them. size, isEmpty,
 * contains, toArray, iterator, clear, retainAll and drainTo span every queue. One ReentrantLock
 * guards all methods, and its notEmpty condition wakes takers when a task of the running priority
 * arrives or the running priority changes.
 */
package app.network;

import java.util.Arrays;
import app.network.NetworkTaskManager.Priority;
import app.prefs.Logger2;
import com.renvivel.perfectlib.internal.DebugConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * An extension of {@link BlockingQueue} with priority scheduling.
 */
final class TaskPriorityBlockingQueue implements BlockingQueue {
    private final ReentrantLock lock;
    private final Condition notEmpty;
    /**
     * Filled with one queue per Priority value in the constructor and never changed after, so
     * queueOf returns a queue for every Priority.
     */
    private final Map<Priority, BlockingQueue<Runnable>> queues;

    /**
     * Always the same queue as queueOf(runningPriority), because both change together in
     * setRunningPriority under lock.
     */
    private BlockingQueue<Runnable> currentQueue;
    private Priority runningPriority;

    TaskPriorityBlockingQueue() {
        runningPriority = Priority.LOW;
        queues = new HashMap<>();
        for (final Priority priority : Priority.values()) {
            // 11 is the JDK's default initial capacity. Each queue is unbounded and orders tasks
            // with a comparator that is given this queue.
            queues.put(priority, new PriorityBlockingQueue<Runnable>(11, new TaskPriorityComparator(this)));
        }

        lock = new ReentrantLock();
        notEmpty = lock.newCondition();
        currentQueue = queueOf(runningPriority);
    }

    private Runnable removeHead() {
        QueueLogger.log("TaskPriorityBlockingQueue", "[remove] start");
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // Throws NoSuchElementException when the running priority's queue is empty, even if
            // other priorities hold tasks.
            return currentQueue.remove();
        } finally {
            lock.unlock();
            QueueLogger.log("TaskPriorityBlockingQueue", "[remove] end");
        }
    }

    private Runnable pollTimeout(final long timeout, final TimeUnit unit) throws InterruptedException {
        QueueLogger.log("TaskPriorityBlockingQueue", "[poll] start. timeout=" + timeout + ", unit=" + unit);

        Runnable result;
        long nanos = unit.toNanos(timeout);
        final ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            // awaitNanos returns the time left, so a wakeup that still finds nothing waits only
            // for the remainder, for example after a priority switch to an empty queue. Example:
            // with a 5 s timeout and a wakeup after 2 s with nothing to take, about 3 s remain. At
            // zero, null is returned, which lets a ThreadPoolExecutor worker time out.
            for (; ; ) {
                result = queueOf(runningPriority).poll();
                if (result != null) {
                    break;
                }
                if (nanos <= 0) {
                    break;
                }
                QueueLogger.log("TaskPriorityBlockingQueue", "[poll] awaitNanos");
                nanos = notEmpty.awaitNanos(nanos);
            }
        } finally {
            lock.unlock();
        }
        QueueLogger.log("TaskPriorityBlockingQueue", "[poll] end. result=" + result);
        return result;
    }

    private boolean offerTimeout(final Runnable r, final long timeout, final TimeUnit unit)
            throws InterruptedException {
        QueueLogger.log("TaskPriorityBlockingQueue", "[offer] start. r=" + r + ", timeout=" + timeout + ", unit="
                + unit);

        final NetworkTask task = (NetworkTask) r;

        boolean result = false;
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            QueueLogger.log("TaskPriorityBlockingQueue", "[offer] offer");
            // PriorityBlockingQueue is unbounded and never blocks on offer, so timeout and unit
            // have no effect.
            result = queueOf(task.getPriority()).offer(r, timeout, unit);
            QueueLogger.log("TaskPriorityBlockingQueue", "[offer] offered=" + result + ", task.getPriority()="
                    + task.getPriority() + ", runningPriority=" + runningPriority);

            // Only a task of the running priority can be taken, so only then is one waiter woken.
            // Tasks of other priorities stay queued until setRunningPriority signals all waiters.
            if (result && task.getPriority() == runningPriority) {
                QueueLogger.log("TaskPriorityBlockingQueue", "[offer] signal");
                notEmpty.signal();
            }
        } finally {
            lock.unlock();
            QueueLogger.log("TaskPriorityBlockingQueue", "[offer] end");
        }
        return result;
    }

    private Runnable pollHead() {
        QueueLogger.log("TaskPriorityBlockingQueue", "[poll] start");
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // Returns null without waiting when the running priority's queue is empty, even if
            // other queues hold tasks.
            return currentQueue.poll();
        } finally {
            lock.unlock();
            QueueLogger.log("TaskPriorityBlockingQueue", "[poll] end");
        }
    }

    private BlockingQueue<Runnable> queueOf(final Priority priority) {
        return queues.get(priority);
    }

    private Runnable elementHead() {
        QueueLogger.log("TaskPriorityBlockingQueue", "[element] start");
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // Throws NoSuchElementException when only other priorities hold tasks.
            return queueOf(runningPriority).element();
        } finally {
            lock.unlock();
            QueueLogger.log("TaskPriorityBlockingQueue", "[element] end");
        }
    }

    private Runnable peekHead() {
        QueueLogger.log("TaskPriorityBlockingQueue", "[peek] start");
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // Returns null in that same case.
            return queueOf(runningPriority).peek();
        } finally {
            lock.unlock();
            QueueLogger.log("TaskPriorityBlockingQueue", "[peek] end");
        }
    }

    private Runnable takeHead() throws InterruptedException {

        QueueLogger.log("TaskPriorityBlockingQueue", "[take] start");
        final ReentrantLock lock = this.lock;
        Runnable result = null;
        lock.lockInterruptibly();
        try {
            // Loops because a wakeup, including one from setRunningPriority, may still find the
            // running queue empty. An interrupt while waiting throws InterruptedException.
            while ((result = queueOf(runningPriority).poll()) == null) {
                QueueLogger.log("TaskPriorityBlockingQueue", "[take] await");
                notEmpty.await();
            }
        } finally {
            lock.unlock();
        }
        QueueLogger.log("TaskPriorityBlockingQueue", "[take] end. result=" + result);
        return result;
    }

    @Override
    public final boolean add(final Object e) {
        final Runnable r = (Runnable) e;
        QueueLogger.log("TaskPriorityBlockingQueue", "[add]");
        return offerTask(r);
    }

    @Override
    public final boolean addAll(final Collection c) {
        boolean modified = false;

        QueueLogger.log("TaskPriorityBlockingQueue", "[addAll] start");

        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // The lock is reentrant, so offerTask locks again and the whole batch goes in without
            // takers interleaving. modified becomes true if any element was inserted.
            for (final Object e : c) {
                modified |= offerTask((Runnable) e);
            }
        } finally {
            lock.unlock();
        }

        QueueLogger.log("TaskPriorityBlockingQueue", "[addAll] end");
        return modified;
    }

    @Override
    public final int drainTo(final Collection c) {
        QueueLogger.log("TaskPriorityBlockingQueue", "[drainTo] c=" + c);

        return drainTo(c, Integer.MAX_VALUE);
    }

    @Override
    public final boolean offer(final Object o) {
        return offerTask((Runnable) o);
    }

    @Override
    public final Object poll(final long timeout, final TimeUnit unit) throws InterruptedException {
        // ThreadPoolExecutor workers use this timed poll when they are allowed to time out, and
        // take otherwise.
        return pollTimeout(timeout, unit);
    }

    @Override
    public final Object poll() {
        return pollHead();
    }

    @Override
    public final Object remove() {
        return removeHead();
    }

    @Override
    public final void clear() {
        QueueLogger.log("TaskPriorityBlockingQueue", "[clear] start");
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            for (final Priority priority : Priority.values()) {
                queueOf(priority).clear();
            }
        } finally {
            lock.unlock();
        }
        QueueLogger.log("TaskPriorityBlockingQueue", "[clear] end");
    }

    @Override
    public final boolean contains(final Object o) {
        QueueLogger.log("TaskPriorityBlockingQueue", "[contains] start. o=" + o);
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            for (final Priority priority : Priority.values()) {
                if (queueOf(priority).contains(o)) {
                    return true;
                }
            }
            return false;
        } finally {
            lock.unlock();
            QueueLogger.log("TaskPriorityBlockingQueue", "[contains] end");
        }
    }

    @Override
    public final boolean containsAll(final Collection c) {
        QueueLogger.log("TaskPriorityBlockingQueue", "[containsAll] start. c=" + c);
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            for (final Object o : c) {
                // contains re-enters the lock, so the whole check sees one consistent state.
                if (!contains(o)) {
                    return false;
                }
            }
            return true;
        } finally {
            lock.unlock();
            QueueLogger.log("TaskPriorityBlockingQueue", "[containsAll] end");
        }
    }

    @Override
    public final Object element() {
        return elementHead();
    }

    @Override
    public final boolean isEmpty() {
        QueueLogger.log("TaskPriorityBlockingQueue", "[isEmpty] start");
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            for (final Priority priority : Priority.values()) {
                // A task waiting under another priority makes this false even though take would
                // block.
                if (!queueOf(priority).isEmpty()) {
                    return false;
                }
            }
            return true;
        } finally {
            lock.unlock();
            QueueLogger.log("TaskPriorityBlockingQueue", "[isEmpty] end");
        }
    }

    @Override
    public final Iterator<Runnable> iterator() {
        QueueLogger.log("TaskPriorityBlockingQueue", "[iterator] start");
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            final Collection<Runnable> collection = new ArrayList<Runnable>();
            // Builds a snapshot, so the iterator does not see later changes and its remove affects
            // only the copy.
            final Object[] array = toArray();
            for (final Object element : array) {
                collection.add((Runnable) element);
            }
            return collection.iterator();
        } finally {
            lock.unlock();
            QueueLogger.log("TaskPriorityBlockingQueue", "[iterator] end");
        }
    }

    final void setRunningPriority(final Priority priority) {
        QueueLogger.log("TaskPriorityBlockingQueue", "[setRunningPriority] start. priority=" + priority);
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            runningPriority = priority;
            currentQueue = queueOf(priority);
            QueueLogger.log("TaskPriorityBlockingQueue", "[setRunningPriority] signalAll");
            // signalAll, not signal, because every waiting taker must recheck the newly selected
            // queue, which may already hold tasks that were offered without a signal.
            notEmpty.signalAll();
        } finally {
            lock.unlock();
        }
        QueueLogger.log("TaskPriorityBlockingQueue", "[setRunningPriority] end");
    }

    public final boolean offerTask(final Runnable r) {

        QueueLogger.log("TaskPriorityBlockingQueue", "[offer] start. r=" + r);

        // A Runnable that is not a NetworkTask fails this cast with ClassCastException.
        final NetworkTask task = (NetworkTask) r;

        boolean result = false;
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            QueueLogger.log("TaskPriorityBlockingQueue", "[offer] offer");
            // Routed by the task's own priority, which NetworkTask keeps in a final field, so
            // remove(Object) later looks in the same queue.
            result = queueOf(task.getPriority()).offer(r);
            QueueLogger.log("TaskPriorityBlockingQueue", "[offer] offered=" + result + ", task.getPriority()="
                    + task.getPriority() + ", runningPriority=" + runningPriority);

            if (result && task.getPriority() == runningPriority) {
                QueueLogger.log("TaskPriorityBlockingQueue", "[offer] signal");
                notEmpty.signal();
            }
        } finally {
            lock.unlock();
            QueueLogger.log("TaskPriorityBlockingQueue", "[offer] end");
        }
        return result;
    }

    @Override
    public final Object[] toArray() {
        QueueLogger.log("TaskPriorityBlockingQueue", "[toArray] start");
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            final Collection<Object> collection = new ArrayList<Object>();
            for (final Priority priority : Priority.values()) {
                // Elements come grouped in Priority declaration order. Within one group they
                // follow PriorityBlockingQueue's internal order, which is not sorted.
                collection.addAll(Arrays.asList(queueOf(priority).toArray()));
            }
            return collection.toArray(new Object[0]);
        } finally {
            lock.unlock();
            QueueLogger.log("TaskPriorityBlockingQueue", "[toArray] end");
        }
    }

    @Override
    public final boolean offer(final Object e, final long timeout, final TimeUnit unit) throws InterruptedException {
        return offerTimeout((Runnable) e, timeout, unit);
    }

    @Override
    public final Object peek() {
        return peekHead();
    }

    @Override
    public final void put(final Object e) throws InterruptedException {
        final Runnable r = (Runnable) e;
        QueueLogger.log("TaskPriorityBlockingQueue", "[put]");
        // Never blocks, since offerTask waits only for the lock. Its result is dropped.
        offerTask(r);
    }

    @Override
    public final int remainingCapacity() {
        QueueLogger.log("TaskPriorityBlockingQueue", "[remainingCapacity] start");
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // Reports only the running priority's queue, and an unbounded PriorityBlockingQueue
            // reports Integer.MAX_VALUE.
            return queueOf(runningPriority).remainingCapacity();
        } finally {
            lock.unlock();
            QueueLogger.log("TaskPriorityBlockingQueue", "[remainingCapacity] end");
        }
    }

    @Override
    public final boolean remove(final Object o) {
        QueueLogger.log("TaskPriorityBlockingQueue", "[remove] start. o=" + o);
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // offerTask only ever stores NetworkTask objects, so other objects return false
            // without searching.
            if (!(o instanceof NetworkTask)) {
                return false;
            }
            final NetworkTask task = (NetworkTask) o;
            return queueOf(task.getPriority()).remove(task);
        } finally {
            lock.unlock();
            QueueLogger.log("TaskPriorityBlockingQueue", "[remove] end");
        }
    }

    @Override
    public final boolean removeAll(final Collection c) {
        QueueLogger.log("TaskPriorityBlockingQueue", "[removeAll] start. c=" + c);
        boolean modified = false;
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            for (final Object e : c) {
                // remove re-enters the lock. modified becomes true if at least one element was
                // removed.
                modified |= remove(e);
            }
            return modified;
        } finally {
            lock.unlock();
            QueueLogger.log("TaskPriorityBlockingQueue", "[removeAll] end");
        }
    }

    @Override
    public final boolean retainAll(final Collection c) {
        QueueLogger.log("TaskPriorityBlockingQueue", "[retainAll] start. c=" + c);
        boolean modified = false;
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            for (final Priority priority : Priority.values()) {
                // Applied to each queue, so tasks of every priority that are not in c are dropped.
                modified |= queueOf(priority).retainAll(c);
            }
            return modified;
        } finally {
            lock.unlock();
            QueueLogger.log("TaskPriorityBlockingQueue", "[retainAll] end");
        }
    }

    @Override
    public final int size() {
        QueueLogger.log("TaskPriorityBlockingQueue", "[size] start");
        int count = 0;
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            for (final Priority priority : Priority.values()) {
                count += queueOf(priority).size();
            }
            QueueLogger.log("TaskPriorityBlockingQueue", "[size] size=" + count);
            return count;
        } finally {
            lock.unlock();
            QueueLogger.log("TaskPriorityBlockingQueue", "[size] end");
        }
    }

    @Override
    public final Object take() throws InterruptedException {
        return takeHead();
    }

    @Override
    public final Object[] toArray(final Object[] a) {
        QueueLogger.log("TaskPriorityBlockingQueue", "[toArray(T[])] start");
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            final Collection<Object> collection = new ArrayList<Object>();
            for (final Priority priority : Priority.values()) {
                collection.addAll(Arrays.asList(queueOf(priority).toArray()));
            }
            // Standard toArray(T[]) rules apply: a is filled if it is large enough, otherwise a
            // new array of its runtime type is returned.
            return collection.toArray(a);
        } finally {
            lock.unlock();
            QueueLogger.log("TaskPriorityBlockingQueue", "[toArray(T[])] end");
        }
    }

    @Override
    public final int drainTo(final Collection c, final int maxElements) {
        QueueLogger.log("TaskPriorityBlockingQueue", "[drainTo] strat. c=" + c + ", maxElements=" + maxElements);

        int result = 0;
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // Drained in Priority declaration order. Example: with maxElements 5 and the first
            // queue yielding 3, the next queue may add at most 2 and the rest none.
            for (final Priority priority : Priority.values()) {
                // Each queue may only take what is left of the overall limit.
                result = result + queueOf(priority).drainTo(c, maxElements - result);
            }
            return result;
        } finally {
            lock.unlock();
            QueueLogger.log("TaskPriorityBlockingQueue", "[drainTo] end");
        }
    }

    static final class QueueLogger {

        /**
         * Logs through {@link Logger2#log(String, String)} only when request scheduling debugging is enabled.
         */
        public static int log(final String tag, final String text) {
            return DebugConfig.instance.requestScheduling ? Logger2.log(tag, text) : 0;
        }
    }
}
