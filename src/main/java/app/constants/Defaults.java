package app.constants;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Defaults and value tables for marketing messages. */
public final class Defaults {
    /** Minutes of a display or do-not-disturb window when the payload gives none. */
    public static final List<Integer> MIN = Collections.unmodifiableList(Arrays.asList(0, 0));
    /** Hours of the do-not-disturb window when the payload gives none (-1: none). */
    public static final List<Integer> DO_NOT_DISTURB = Collections.unmodifiableList(Arrays.asList(-1, -1));
    public static final String[] IMAGE_EXTENSIONS = {".png", ".jpg", ".jpeg", ".gif", ".webp"};
    public static final long MARKETING_KEEP_TIME = 30 * TimeConstants.DAY;
    public static final long NOTIFICATION_CHECK_INTERVAL = 10 * TimeConstants.SECOND;
    public static final long DOWNLOAD_RETRY_INTERVAL = 10 * TimeConstants.MINUTE;
    public static final long RETRY_ALARM_INTERVAL = 10 * TimeConstants.MINUTE;
    public static final long AUTO_LANDING_CHECK_ALARM = 10 * TimeConstants.SECOND;
    public static final long FIRST_RETRY_DELAY = 10 * TimeConstants.MINUTE;
    public static final long LATER_RETRY_DELAY = 6 * TimeConstants.HOUR;

    /** Notification feed (f) and expanded (e) types, 1-based, and the fields each one uses. */
    public static final class RangeCheck {
        public static final String[][] FLIP_TYPE_TEXT_FIELDS = {
                {"contentTitle", "contentText"},
                {"contentTitle", "contentText", "subContentText"},
                {"contentTitle", "contentText"}};
        public static final String[][] FLIP_TYPE_IMAGE_FIELDS = {
                {"smallIcon", "largeIcon"},
                {"smallIcon", "largeIcon"},
                {"smallIcon", "flip_f"}};
        public static final String[][] EFLIP_TYPE_TEXT_FIELDS = {{}, {}, {}, {}, {}};
        public static final String[][] EFLIP_TYPE_IMAGE_FIELDS = {{}, {"bigPicture"}, {"banner"}, {"bigPicture", "banner"}, {"flip_e"}};

        public static boolean isValid(int feedType, int eventType) {
            return feedType >= 1 && feedType <= FLIP_TYPE_TEXT_FIELDS.length
                    && eventType >= 1 && eventType <= EFLIP_TYPE_TEXT_FIELDS.length;
        }
    }

    /** Popup templates, 1-based: text, image, text and image, web page. */
    public static final class TemplateTypeChecker {
        public static final String[][] POPUP_TEXT_FIELDS = {{"body"}, {}, {"body"}, {"web"}};
        public static final String[][] POPUP_IMAGE_FIELDS = {{}, {"popupmain"}, {"popupmain"}, {}};

        public static boolean isValidTemplate(int templateType) {
            return templateType >= 1 && templateType <= POPUP_TEXT_FIELDS.length;
        }
    }

    private Defaults() {
    }
}
