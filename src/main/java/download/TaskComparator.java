/*
 * Orders tasks by their DownloadPart sort key, smallest first. Both arguments must be DownloadPart
 * instances, or the cast fails.
 */
package download;

import com.google.common.primitives.Longs;

import java.util.Comparator;

final class TaskComparator implements Comparator<Runnable> {
	private TaskQueue taskQueue;

	TaskComparator(TaskQueue taskQueue) {
		this.taskQueue = taskQueue;
	}

	@Override
	public final int compare(Runnable a, Runnable b) {
		return Longs.compare(((DownloadPart)a).getSortKey(), ((DownloadPart)b).getSortKey());
	}
}
