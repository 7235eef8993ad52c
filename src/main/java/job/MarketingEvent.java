/*
 * A JobRequest tied to one marketing message id. Its job id is hashed from the mid and the action
 * into a reserved range, which lets isRescheduleRequired tell marketing jobs apart by id alone.
 * toBundle adds the mid, and JobRequest.fromBundle uses that key to rebuild a MarketingEvent
 * rather than a common job.
 */
package job;

import android.os.Bundle;

/** A JobRequest for one marketing message (mid): one of the RequestActions. */
public class MarketingEvent extends JobRequest {
    static final int MARKETING_JOB_ID_BASE = 0x5360_0000;
    /**
     * 0x10_0000 is 1,048,576 ids, so marketing ids run from 0x5360_0000 up to, but not including,
     * 0x5370_0000.
     */
    static final int MARKETING_JOB_ID_RANGE = 0x10_0000;

    private final String mid;

    public MarketingEvent(RequestAction action, Bundle data, String mid) {
        super(action, data);
        this.mid = mid;
    }

    public String getMid() {
        return mid;
    }

    @Override
    public String getMessageId() {
        return mid;
    }

    @Override
    public int getJobId() {
        // String.valueOf turns a null mid into "null". floorMod keeps a negative hash in range: a
        // hash of -1 maps to 1,048,575, giving id 0x536F_FFFF. Different mid and action pairs can
        // land on the same id.
        int hash = (String.valueOf(mid) + getAction().name()).hashCode();
        return MARKETING_JOB_ID_BASE + Math.floorMod(hash, MARKETING_JOB_ID_RANGE);
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = super.toBundle();
        // fromBundle treats any bundle carrying this key as a marketing request.
        bundle.putString(KEY_MID, mid);
        return bundle;
    }

    /** Marketing jobs are run again when the system stops them. */
    public static boolean isRescheduleRequired(int jobId) {
        return jobId >= MARKETING_JOB_ID_BASE && jobId < MARKETING_JOB_ID_BASE + MARKETING_JOB_ID_RANGE;
    }

    @Override
    public String toString() {
        return getAction().name() + " mid:" + mid;
    }
}
