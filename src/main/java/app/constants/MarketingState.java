package app.constants;

/** Stored state of a marketing message (by name in the database). */
public enum MarketingState {
    INCOMP_GET_STATUS_API, INCOMP_RESOURCE, INCOMP_DISPLAY, DISPLAYED, GONE, FAILED, CANCELED;

    /** Null for null or an unknown name. */
    public static MarketingState fromName(String name) {
        for (MarketingState state : values()) {
            if (state.name().equals(name)) {
                return state;
            }
        }
        return null;
    }
}
