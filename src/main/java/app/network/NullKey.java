/*
 * Default key whose equality is identity, so it equals only itself; its hash comes from a private
 * object and its text is NULL.
 */
package app.network;

class NullKey extends DownloadTask.KeyBase {
    private final Object identity = new Object();

    @Override
    public boolean equals(Object that) {
        return that == this;
    }

    @Override
    public int hashCode() {
        return identity.hashCode();
    }

    @Override
    public String toString() {
        return "NULL";
    }
}
