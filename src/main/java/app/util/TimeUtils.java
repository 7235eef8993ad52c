/*
 * Handles time-of-day arithmetic for daily windows. TimeOfDay and TimeRange hold hour and minute
 * pairs. The range checks convert everything to minutes since midnight, so windows that wrap past
 * midnight still work. Other helpers shift times by the default time zone offset, pick random
 * instants on a fixed step and format values. TimeOfDay is not validated when constructed;
 * separate helpers do the checking.
 */
package app.util;

import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

public class TimeUtils {

    private static final String logTag = "j";

    public static class TimeOfDay {
        private int hour;
        private int minute;

        public TimeOfDay(int hour, int minute) {
            this.hour = hour;
            this.minute = minute;
        }

        public int getHour() {
            return hour;
        }

        public int getMinute() {
            return minute;
        }

        /**
         * Only the minute is zero-padded; for example, 9 and 5 give "9:05".
         */
        public String toString() {
            return formatTime(hour, minute);
        }
    }

    public static class TimeRange {
        private TimeOfDay start;
        private TimeOfDay end;

        public TimeRange(TimeOfDay start, TimeOfDay end) {
            this.start = start;
            this.end = end;
        }

        public TimeOfDay getEnd() {
            return end;
        }

        public TimeOfDay getStart() {
            return start;
        }

        public String toString() {
            // For example, "8:00-21:00".
            return start.toString() + "-" + end.toString();
        }
    }

    public static long toLocalMillis(long clientMillis) {
        TimeZone tz = TimeZone.getDefault();

        long current = System.currentTimeMillis();
        int offset = tz.getOffset(current);

        // Uses the zone offset at the current moment, including daylight saving, not the offset at
        // clientMillis. In a +9 hour zone, 32,400,000 ms is subtracted.
        return clientMillis - offset;
    }

    public static TimeOfDay createTimeOfDay(int hour, int minute) {
        TimeOfDay t = new TimeOfDay(hour, minute);
        return shiftByRawOffset(t);
    }

    /**
     * Adds the raw offset, which ignores daylight saving. For example, 08:00 in a +9 hour zone
     * becomes 17:00, and offsetTime wraps results past midnight.
     */
    public static TimeOfDay shiftByRawOffset(TimeOfDay t) {
        int offset = TimeZone.getDefault().getRawOffset();
        Logger2.info(logTag, "timezone offset : " + offset / (app.constants.TimeConstants.MILLIS_PER_MINUTE ) + "(min)");
        return offsetTime(t, offset);
    }

    public static boolean isSameTime(TimeOfDay t1, TimeOfDay t2) {
        int min1 = timeToMinutes(t1);
        int min2 = timeToMinutes(t2);

        return min1 == min2;
    }

    public static long randomTimeBetween(long startMillis, long endMillis) {
        // Counts the whole TIME_UNIT_MILLIS steps in the interval. The result is start plus a
        // uniform 0 to length-1 steps, so it never equals end. An interval shorter than one step
        // returns start.
        int length = (int)((endMillis - startMillis) / app.constants.TimeConstants.TIME_UNIT_MILLIS);
        if (length <=0 ) {
            return startMillis;
        }

        Random random = new Random();
        int units = random.nextInt(length);

        return startMillis + units * app.constants.TimeConstants.TIME_UNIT_MILLIS;
    }
    /**
     * Formats with Date.toString in the default zone, and falls back to the plain number if that
     * throws.
     */
    public static String formatMillis(long millis) {
        String s;

        try {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(millis);
            s = c.getTime().toString();
        } catch (Error e) {
            s = "" + millis;
        } catch (Exception e) {
            s = "" + millis;
        }

        return s;
    }

    public static int  minutesBetween(TimeOfDay start, TimeOfDay end) {
        int startMinutes = timeToMinutes(start);
        int endMinutes = timeToMinutes(end);

        int diff = endMinutes - startMinutes;

        // Wraps across midnight; for example, 22:00 to 02:00 gives 120 - 1320 = -1200, and adding
        // 1440 gives 240.
        if (diff < 0) {
            diff += 1440;
        }

        return diff;
    }

    public static boolean isInvalidHour(int hour) {
        // Hour 24 counts as valid here.
        return hour < 0 || hour > 24;
    }

    public static boolean isInvalidMinute(int minute) {
       return minute < 0 || minute > 59 ;
    }

    // If hour:minute lies between start and end, return true; otherwise false.
    // The acceptable range starts from 'start' (inclusive) and ends at 'end' (exclusive)
    //
    // examples:
    //        start    end    ts     result
    //       08:00    21:00   06:00   false
    //       08:00    21:00   08:50   true
    //       08:00    21:00   21:30   false
    //       21:00    08:00   21:30   true
    //       21:00    08:00   06:50   true
    //       21:00    08:00   10:50   false
    public static boolean isTimeInRange(TimeOfDay start, TimeOfDay end, int hour, int minute) {
        boolean result = false;
        // A negative hour on either bound puts every time outside the range.
        if (start.getHour() >= 0 && end.getHour() >= 0)
        {
            int startMinutes = timeToMinutes(start);
            int endMinutes = timeToMinutes(end);
            int timestamp = toMinutes(hour, minute);

            // When start equals end, neither branch can match, so that range contains no time.
            if (startMinutes > endMinutes) {
                if ((endMinutes > timestamp) || (timestamp >= startMinutes)) {
                    result = true;
                }
            } else if ((startMinutes <= timestamp) && (timestamp < endMinutes)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Hour and minute are read in the device's default time zone.
     */
    public static boolean isMillisInRange(TimeOfDay start, TimeOfDay end, long timestamp) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(timestamp);

        int hour = instance.get(Calendar.HOUR_OF_DAY);
        int minute = instance.get(Calendar.MINUTE);

        return isTimeInRange(start, end, hour, minute);
    }

    public static boolean isTimeOfDayInRange(TimeOfDay start, TimeOfDay end, TimeOfDay time) {
        return isTimeInRange(start, end, time.getHour(), time.getMinute());
    }

    public static boolean isInRangeExcludingWindow(TimeOfDay mainStart, TimeOfDay mainEnd,
                                                   TimeOfDay exStart, TimeOfDay exEnd, long sampleTimestamp) {
        // The excluded window is checked first and takes priority over the main range.
        if (isMillisInRange(exStart, exEnd, sampleTimestamp) ){
            return false;
        }

        return isMillisInRange(mainStart, mainEnd,sampleTimestamp);
    }

    public static void setTimeOfDay(Calendar calendar, int hour, int minute, int second) {
        if (calendar == null) {
            return;
        }

        // Out-of-range values leave the calendar unchanged instead of throwing. Milliseconds are
        // never changed.
        final boolean isInvalid = hour < 0 || hour >= 24 || minute < 0 || minute >= 60 ||
                second < 0 || second >= 60;

        if (isInvalid) {
            return;
        }

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
    }

    public static TimeOfDay offsetTime(TimeOfDay tod, long offset) {
        // Seconds, milliseconds and the date come from the current moment. Adding the offset and
        // reading the hour and minute back wraps through the day; for example, 20:00 plus 6 hours
        // gives 2:00.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, tod.getHour());
        calendar.set(Calendar.MINUTE, tod.getMinute());

        long base = calendar.getTimeInMillis();
        base += offset;
        calendar.setTimeInMillis(base);

        return new TimeOfDay(calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
    }

    private static int toMinutes(int hour, int minute) {
        return hour * 60 + minute;
    }

    private static int timeToMinutes(TimeOfDay tod) {
        return toMinutes(tod.getHour(), tod.getMinute());
    }

    public static String formatTime(int hour, int minute) {
        StringBuilder buf = new StringBuilder();

        buf.append(hour).append(":");
        buf.append((minute < 10) ? "0" : "").append(minute);

        return buf.toString();
    }
}
