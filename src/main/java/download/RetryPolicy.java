package download;

/**
 * How downloads are split and how long their connections wait; a timeout lengthens the next
 * wait of the same kind, up to a limit.
 */
final class RetryPolicy {

    /**
     * Bytes of each part of a multi-part download.
     */
    static final int partSize = 1024 * 1024;
    /**
     * A remainder shorter than this is not downloaded as a part of its own.
     */
    static final int minPartSize = 256 * 1024;

    static final RetryPolicy DEFAULT = new RetryPolicy(10_000, 10_000, 60_000);

    /**
     * Whether a retry halves the download pool.
     */
    static final Switch decreasePoolOnRetry = new Switch(true);

    private final int maxTimeout;
    private volatile int connectTimeout;
    private volatile int readTimeout;

    private RetryPolicy(int connectTimeout, int readTimeout, int maxTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.maxTimeout = maxTimeout;
    }

    int connectTimeout() {
        return connectTimeout;
    }

    int readTimeout() {
        return readTimeout;
    }

    void onConnectTimeout(int timeout) {
        connectTimeout = Math.min(Math.max(connectTimeout, timeout * 2), maxTimeout);
    }

    void onReadTimeout(int timeout) {
        readTimeout = Math.min(Math.max(readTimeout, timeout * 2), maxTimeout);
    }

    static final class Switch {
        private volatile boolean enabled;

        Switch(boolean enabled) {
            this.enabled = enabled;
        }

        boolean isEnabled() {
            return enabled;
        }
    }
}
