/*
 * Work queue for the download pool, built from two inner queues and guarded by its own monitor.
 * Every insert goes to the prioritized part. Only a key change through refreshKey moves tasks of
 * that key into the bounded part and asks running tasks of other keys to pause. take and the timed
 * poll wait on this monitor, so each insert path calls notifyAll. wait releases the monitor, so
 * idle workers do not block key changes.
 */
package download;

import com.google.common.collect.Iterators;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

// Tasks of the current key sit in boundedQueue and are taken before the prioritized rest.
final class TaskQueue implements BlockingQueue<Runnable> {
	private final BlockingQueue<Runnable> boundedQueue;
	private final BlockingQueue<Runnable> priorityQueue;
	private Object currentKey;

	public final synchronized boolean addTask(Runnable task) {
		boolean added = priorityQueue.add(task);
		if (added) {
			notifyAll();
		}
		return added;
	}

	final synchronized Collection<Runnable> removeByKey(Object key, Iterable<Runnable> activeTasks) {
		Collection<Runnable> removed = new HashSet<>();
		Iterator<Runnable> it = priorityQueue.iterator();
		while (it.hasNext()) {
			DownloadPart task = (DownloadPart)it.next();
			// Keys are compared by identity, so only the very object passed as key matches.
			if (task.getKey() == key) {
				removed.add(task);
				it.remove();
			}
		}
		it = boundedQueue.iterator();
		while (it.hasNext()) {
			DownloadPart task = (DownloadPart)it.next();
			if (task.getKey() == key) {
				removed.add(task);
				it.remove();
			}
		}
		// Running tasks cannot be pulled out, so they are asked to stop and reported as removed
		// unless their future is already complete.
		for (Runnable active : activeTasks) {
			DownloadPart task = (DownloadPart)active;
			if (task.getKey() == key) {
				task.requestStop();
				if (!task.isDone()) {
					removed.add(task);
				}
			}
		}
		return removed;
	}

	private synchronized void rekey(Object key, Iterable<Runnable> activeTasks) {
		Objects.requireNonNull(key, "key == null");
		// currentKey starts null, so the first non-null key always triggers a rekey.
		if (key != currentKey) {
			currentKey = key;
			// Tasks of the old key go back into the prioritized part first, so the bounded part
			// then holds only the new key's tasks.
			boundedQueue.drainTo(priorityQueue);
			Iterator<Runnable> it = priorityQueue.iterator();
			while (it.hasNext()) {
				DownloadPart task = (DownloadPart)it.next();
				if (task.getKey() == key) {
					boundedQueue.add(task);
					it.remove();
				}
			}
			for (Runnable active : activeTasks) {
				DownloadPart task = (DownloadPart)active;
				if (task.getKey() != key) {
					// When such a task throws its pause exception, DownloadManager.afterExecute
					// puts it back into the prioritized part.
					task.requestPause();
				}
			}
		}
	}

	final synchronized void refreshKey(Object obj, Iterable<Runnable> iterable) {
		// Passing null while currentKey is still null returns here; any other null reaches rekey
		// and throws.
		if (obj == currentKey) {
			return;
		}
		rekey(obj, iterable);
	}

	TaskQueue(int capacity) {
		boundedQueue = new ArrayBlockingQueue<>(capacity);
		// The capacity is only an initial size here, and the priority queue grows without bound.
		priorityQueue = new PriorityBlockingQueue<>(capacity, new TaskComparator(this));
	}

	private synchronized Runnable removeHead() {
		if (!boundedQueue.isEmpty()) {
			return boundedQueue.remove();
		}
		// Throws NoSuchElementException when both parts are empty.
		return priorityQueue.remove();
	}

	/**
	 * The timeout applies to both parts. timedWait releases the monitor until an add calls
	 * notifyAll or the time runs out.
	 */
	private synchronized Runnable pollWithTimeout(long timeout, TimeUnit unit) throws InterruptedException {
		long nanos = unit.toNanos(timeout);
		long deadline = System.nanoTime() + nanos;
		// Loops because a wake-up can be spurious, or can come from an add whose task another
		// waiter already took.
		while (isEmpty()) {
			if (nanos <= 0) {
				return null;
			}
			TimeUnit.NANOSECONDS.timedWait(this, nanos);
			// Example: with a 1 s timeout and a wake-up after 300 ms, 700 ms remain for the next
			// wait.
			nanos = deadline - System.nanoTime();
		}
		return pollTask();
	}

	private synchronized boolean offerWithTimeout(Runnable task, long timeout, TimeUnit unit) throws InterruptedException {
		// The prioritized part is unbounded, so this offer does not wait and the timeout has no
		// effect.
		boolean offered = priorityQueue.offer(task, timeout, unit);
		if (offered) {
			notifyAll();
		}
		return offered;
	}

	private synchronized Runnable pollTask() {
		// The bounded part, which holds tasks of the current key, is always served first.
		Runnable task = boundedQueue.poll();
		if (task != null) {
			return task;
		}
		return priorityQueue.poll();
	}

	private synchronized boolean enqueue(Runnable task) {
		boolean offered = priorityQueue.offer(task);
		if (offered) {
			notifyAll();
		}
		return offered;
	}

	private synchronized Runnable peekHead() {
		if (!boundedQueue.isEmpty()) {
			return boundedQueue.element();
		}
		return priorityQueue.element();
	}

	private synchronized Runnable peekHeadOrNull() {
		try {
			return peekHead();
		} catch (NoSuchElementException e) {
			return null;
		}
	}

	public final Runnable element() {
		return peekHead();
	}

	public final boolean offer(Runnable runnable) {
		return enqueue(runnable);
	}

	public final Runnable remove() {
		return removeHead();
	}

	public final Runnable poll() {
		return pollTask();
	}

	public final Runnable peek() {
		return peekHeadOrNull();
	}

	private synchronized void putTask(Runnable task) throws InterruptedException {
		priorityQueue.put(task);
		notifyAll();
	}

	public final void put(Runnable task) throws InterruptedException {
		putTask(task);
	}

	public final boolean offer(Runnable task, long timeout, TimeUnit unit) throws InterruptedException {
		return offerWithTimeout(task, timeout, unit);
	}

	public final Runnable poll(long timeout, TimeUnit unit) throws InterruptedException {
		return pollWithTimeout(timeout, unit);
	}

	private synchronized Runnable takeTask() throws InterruptedException {
		while (isEmpty()) {
			wait();
		}
		return pollTask();
	}

	public final Runnable take() throws InterruptedException {
		return takeTask();
	}

	public final synchronized int remainingCapacity() {
		// Reports no limit because inserts go only to the unbounded prioritized part.
		return Integer.MAX_VALUE;
	}

	public final synchronized int drainTo(Collection<? super Runnable> collection) {
		return boundedQueue.drainTo(collection) + priorityQueue.drainTo(collection);
	}

	public final synchronized int drainTo(Collection<? super Runnable> collection, int maxElements) {
		int drained = boundedQueue.drainTo(collection, maxElements);
		// Example: with maxElements 5 and 2 tasks drained from the bounded part, at most 3 more
		// come from the prioritized part.
		return drained + priorityQueue.drainTo(collection, maxElements - drained);
	}

	public final boolean add(Runnable runnable) {
		return addTask(runnable);
	}

	public final synchronized boolean addAll(Collection<? extends Runnable> collection) {
		boolean addedAll = priorityQueue.addAll(collection);
		if (addedAll) {
			notifyAll();
		}
		return addedAll;
	}

	public final synchronized void clear() {
		boundedQueue.clear();
		priorityQueue.clear();
	}

	public final synchronized boolean contains(Object obj) {
		return boundedQueue.contains(obj) || priorityQueue.contains(obj);
	}

	public final synchronized boolean containsAll(Collection<?> collection) {
		return snapshot().containsAll(collection);
	}

	public final synchronized boolean isEmpty() {
		return boundedQueue.isEmpty() && priorityQueue.isEmpty();
	}

	public final synchronized Iterator<Runnable> iterator() {
		return Iterators.concat(boundedQueue.iterator(), priorityQueue.iterator());
	}

	public final synchronized boolean remove(Object obj) {
		// Short-circuits, so the prioritized part is searched only if the bounded part held no
		// match.
		return boundedQueue.remove(obj) || priorityQueue.remove(obj);
	}

	public final synchronized boolean removeAll(Collection<?> collection) {
		// Uses non-short-circuit | so both parts are always processed.
		return boundedQueue.removeAll(collection) | priorityQueue.removeAll(collection);
	}

	public final synchronized boolean retainAll(Collection<?> collection) {
		return boundedQueue.retainAll(collection) | priorityQueue.retainAll(collection);
	}

	public final synchronized int size() {
		return boundedQueue.size() + priorityQueue.size();
	}

	public final synchronized Object[] toArray() {
		return snapshot().toArray();
	}

	public final synchronized <T> T[] toArray(T[] a) {
		return snapshot().toArray(a);
	}

	private List<Runnable> snapshot() {
		// Lists the bounded part first, matching the order in which heads are taken.
		List<Runnable> all = new ArrayList<>();
		all.addAll(boundedQueue);
		all.addAll(priorityQueue);
		return all;
	}
}
