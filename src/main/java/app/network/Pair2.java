/*
 * Pair of two values, each rejected with NullPointerException when null; FileEntry pairs a
 * download key with its file, and ProgressPair pairs a key with a progress value.
 */
package app.network;

import app.network.DownloadTask.KeyBase;
import java.io.File;
import java.util.Objects;

public class Pair2<K, V> {
    private K f2;
    final V s2;

    Pair2(K k, V v) {
        this.f2 = Objects.requireNonNull(k);
        this.s2 = Objects.requireNonNull(v);
    }

    public final K getFirst() {
        return f2;
    }

    public final V getSecond() {
        return s2;
    }

    public static class FileEntry extends Pair2<KeyBase, File> {
        public FileEntry(KeyBase key, File file) {
            super(key, file);
        }

        public File getFile() {
            return getSecond();
        }
    }

    public static class ProgressPair extends Pair2<KeyBase, Double> {
        public ProgressPair(KeyBase key, Double progress) {
            super(key, progress);
        }

        /**
         * Unboxes the stored Double; it can't be null because the constructor already rejected
         * that.
         */
        public double getProgress() {
            return s2;
        }
    }
}
