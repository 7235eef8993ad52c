/*
 * Progress handler for a LookMakeupTask that changes the owner's entries and progress field in
 * place and calls notifyProgress after every event, including ones whose name matches no entry.
 */
package app.idsystem;

import app.network.Keys;
import app.network.Pair2;
import io.reactivex.functions.Consumer;

final class WeightedAverageConsumer implements Consumer {
    private MakeupDownloads.LookMakeupTask owner;

    WeightedAverageConsumer(MakeupDownloads.LookMakeupTask owner) {
        this.owner = owner;
    }

    /**
     * Updates the progress of the matching file and recomputes the size-weighted overall progress.
     */
    @Override
    public final void accept(final Object value) throws Exception {
        final Pair2 pair2 = (Pair2.ProgressPair) value;
        double totalProgress = 0.0D;
        double sum = 0.0D;
        int totalSize = 0;
        for (int i = 0; i < owner.entries.size(); i++) {
            // A StringKey built from each entry's name is compared with the event's first value;
            // every matching entry is updated, and with no match the entries keep their progress.
            if (Keys.StringKey.of(((MakeupDownloads.FileProgress) (owner.entries.get(i))).getName()).equals(pair2.getFirst())) {
                ((MakeupDownloads.FileProgress) (owner.entries.get(i))).setProgress((Double) pair2.getSecond());
            }
            // Example: sizes 100 and 300 with progress 1.0 and 0.5 give sum 250 and totalSize 400,
            // so the overall progress is 0.625.
            sum += ((MakeupDownloads.FileProgress) owner.entries.get(i)).getProgress2() * ((MakeupDownloads.FileProgress) owner.entries.get(i)).getSize();
            totalSize = (int) (totalSize + ((MakeupDownloads.FileProgress) owner.entries.get(i)).getSize());
        }
        // With no entries or a total size of zero the result is 0.0 instead of a division by zero.
        owner.progress = totalSize > 0 ? sum / totalSize : totalProgress;
        owner.notifyProgress(owner.progress);
    }
}
