package app.push;

/**
 * Resource identifiers for a title and a message string, set once when the class loads.
 */
public final class StringResourceIds {

    public static final int titleResId;
    public static final int messageResId;

    static {
        // Generated resource constants. Keep them in step with the resource table.
        titleResId = 2131886132;
        messageResId = 2131886133;
    }
}
