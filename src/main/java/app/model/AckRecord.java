/*
 * Immutable value holding one stored acknowledgement: its request id, time, fail value, type, and
 * error code and message, all set once in the constructor.
 */
package app.model;

/** A stored acknowledgement of a server request, waiting to be uploaded. */
public class AckRecord {
    private final String rid;
    private final long timestamp;
    private final long fail;
    private final String type;
    private final String errorCode;
    private final String errorMsg;

    /**
     * Each argument is stored as given, with no checks; nulls are kept.
     */
    public AckRecord(String rid, long timestamp, long fail, String type, String errorCode, String errorMsg) {
        this.rid = rid;
        this.timestamp = timestamp;
        this.fail = fail;
        this.type = type;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getRid() {
        return rid;
    }

    /**
     * Returns the same value as getRid, under a second name.
     */
    public String getRequestId() {
        return rid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getFail() {
        return fail;
    }

    public String getType() {
        return type;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
