package app.model;

/** A stored external feedback (a path to call), its failure count and when it was added. */
public class ExternalFeedbackRecord {
    private final String path;
    private final int fail;
    private final long timestamp;

    public ExternalFeedbackRecord(String path, int fail, long timestamp) {
        this.path = path;
        this.fail = fail;
        this.timestamp = timestamp;
    }

    public String getPath() {
        return path;
    }

    public int getFail() {
        return fail;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
