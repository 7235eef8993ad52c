/*
 * Holds millisecond spans built from SECOND: MINUTE is 60,000, HOUR 3,600,000 and DAY 86,400,000.
 * The retry, upload and delay values are multiples of these; for example FEEDBACK_EXPIRY_MILLIS is
 * 7 × 86,400,000 = 604,800,000. Several names repeat another constant's value, so changing a base
 * span also changes them.
 */
package app.constants;

/** Time spans in milliseconds used by the push part. */
public final class TimeConstants {
    /**
     * The long literal makes every product below compute in long arithmetic.
     */
    public static final long SECOND = 1000L;
    public static final long millisPerSecond = SECOND;
    public static final long MINUTE = 60 * SECOND;
    public static final long MILLIS_PER_MINUTE = MINUTE;
    public static final long TIME_UNIT_MILLIS = MINUTE;
    public static final long PERIOD_UNIT_MILLIS = MINUTE;
    public static final long HOUR = 60 * MINUTE;
    public static final long HOUR_MILLIS = HOUR;
    public static final long DAY = 24 * HOUR;
    /** Elapsed time is reported in seconds. */
    public static final long UNIT_MILLIS = SECOND;
    public static final long RETRY_DELAY = 10 * MINUTE;
    public static final long RETRY_DELAY_MILLIS = RETRY_DELAY;
    public static final long RETRY_INTERVAL = 10 * MINUTE;
    public static final long INIT_UPLOAD_DELAY = 10 * SECOND;
    public static final long UPLOAD_COOLING_TIME = 10 * MINUTE;
    public static final long INCOMPLETE_REQUEST_INTERVAL = 10 * SECOND;
    public static final long COMPLEMENTARY_EVENT_DELAY = 10 * SECOND;
    public static final long DELETE_DELAY = DAY;
    public static final long FEEDBACK_EXPIRY_MILLIS = 7 * DAY;

    private TimeConstants() {
    }
}
