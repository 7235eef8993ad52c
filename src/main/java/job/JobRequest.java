package job;

import android.os.Bundle;

/**
 * A unit of work for SmpJobService: a common job type with optional data. Travels as a Bundle
 * (alarm extras, job work items) through toBundle/fromBundle.
 */
public class JobRequest {

    /** What a request asks for: a JobType, or a RequestAction for one marketing message. */
    public interface Action {
        String name();
    }

    public enum JobType implements Action {
        INITIALIZE, UPLOAD_CLIENTS, SEND_ACK, HANDLE_INCOMP_MARKETING_REQUESTS, SAVE_APP_USAGE, GDPR,
        HANDLE_APP_UPDATE_EVENT, HANDLE_BOOT_COMPLETED_EVENT, DEACTIVATE, FCM_SERVICE_COMPLEMENTARY_EVENT,
        UPLOAD_EXTERNAL_FEEDBACK
    }

    public enum RequestAction implements Action {
        BASIC, CLEAR, CUSTOM_FEEDBACK, SCREEN_ON, CHECK_NOTIFICATION_CLEARED
    }

    static final String KEY_ACTION = "job_action";
    static final String KEY_DATA = "job_data";
    static final String KEY_MID = "job_mid";
    static final int COMMON_JOB_ID_BASE = 0x5350_0000;

    private final Action action;
    private final Bundle data;

    public JobRequest(Action action, Bundle data) {
        this.action = action;
        this.data = data;
    }

    public Action getAction() {
        return action;
    }

    public Bundle getData() {
        return data;
    }

    /** The message id for a marketing request; null for a common job. */
    public String getMessageId() {
        return null;
    }

    /** One id per job type (one per message and action for marketing requests). */
    public int getJobId() {
        return COMMON_JOB_ID_BASE + ((JobType) action).ordinal();
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ACTION, action.name());
        if (data != null) {
            bundle.putBundle(KEY_DATA, data);
        }
        return bundle;
    }

    /** Reads a request written by toBundle; a bundle with a mid gives a MarketingEvent. Null if unreadable. */
    public static JobRequest fromBundle(Bundle bundle) {
        if (bundle == null || bundle.getString(KEY_ACTION) == null) {
            return null;
        }
        String name = bundle.getString(KEY_ACTION);
        Bundle data = bundle.getBundle(KEY_DATA);
        String mid = bundle.getString(KEY_MID);
        try {
            if (mid != null) {
                return new MarketingEvent(RequestAction.valueOf(name), data, mid);
            }
            return new JobRequest(JobType.valueOf(name), data);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return action.name();
    }
}
