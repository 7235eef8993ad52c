/*
 * Key types for downloads: NULL_KEY is the shared default, and StringKey compares and hashes by
 * its name, so two keys made from equal strings are equal.
 */
package app.network;

import java.util.Objects;

 public final class Keys {
    public static final DownloadTask.KeyBase NULL_KEY = new NullKey();

     public static class StringKey extends DownloadTask.KeyBase {
        private final String name;

        private StringKey(String name) {
            this.name = Objects.requireNonNull(name);
        }

        /**
         * A null name is rejected with NullPointerException.
         */
        public static DownloadTask.KeyBase of(String name) {
            return new StringKey(name);
        }

        @Override
        public boolean equals(Object that) {
            return that instanceof StringKey && name.equals(((StringKey) that).name);
        }

        @Override
        public int hashCode() {
            return this.name.hashCode();
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
