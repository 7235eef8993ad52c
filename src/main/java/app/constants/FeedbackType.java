/*
 * Gives each feedback kind a fixed numeric id: 1 to 13 for deliveries, reactions and button
 * clicks, and 101 to 119 for failure and skip reasons. getId gives the number to store or send.
 * fromId checks each constant in turn to map a stored number back and returns null for an unused
 * id such as 14 or 100.
 */
package app.constants;

/** Feedback reported to the server for a marketing message; its id is what is stored and sent. */
public enum FeedbackType {
    DELIVER(1), DOWNLOADED(2), CONSUMED(3), CLICKED(4), IGNORED(5), NONE_REACTION(6), CUSTOM_FEEDBACK(7),
    DISAGREE(8), SYSTEM_EVENT_RECEIVED(9), MARKETING_CANCELED(10),
    CLICKED_BUTTON_1(11), CLICKED_BUTTON_2(12), CLICKED_BUTTON_3(13),
    CONSUME_FAIL(101), DOWNLOAD_FAIL(102), GET_MARKETING_STATUS_FAIL(103), UNSUPPORTED_TYPE(104),
    WRONG_META_DATA(105), CONTENTS_FILE_ERROR(106), CLIENT_INTERNAL_ERROR(107), CLIENT_DEBUG(108),
    DATA_SAVER_MODE(109), POWER_SAVING_MODE(110), DISABLE_NOTI_OPTION(111), DISABLE_POPUP_OPTION(112),
    FC_LIMIT_OVER(113), INSTALL_CHECK_FAIL(114), NOT_INSTALL_CHECK_FAIL(115), LOCALE_NOT_MATCHED(116),
    PUSH_CHANNEL_NOT_CREATED(117), REFERRER_VALIDATION_FAIL(118), USER_CHANGE_DATE_AND_TIME_ERROR(119);

    private final int id;

    FeedbackType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** Null for an unknown id. */
    public static FeedbackType fromId(int id) {
        for (FeedbackType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }
}
