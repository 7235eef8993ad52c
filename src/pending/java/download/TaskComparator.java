package download;

import numeric.parse.LongUtils;

import java.util.Comparator;

final class TaskComparator implements Comparator<Runnable> {
	private TaskQueue taskQueue;

	TaskComparator(TaskQueue taskQueue) {
		this.taskQueue = taskQueue;
	}

	/**
	 * A smaller sort key leaves the prioritized queue first.
	 */
	@Override
	public final int compare(Runnable a, Runnable b) {
		return LongUtils.compareLongs(((DownloadPart)a).getSortKey(), ((DownloadPart)b).getSortKey());
	}
}
