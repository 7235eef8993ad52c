package looks;

/**
 * A look's place in a look category of a parsed template: the look, its look type, the category (its default
 * name) and four further values the template parser leaves null.
 */
public final class LookItem {
    public final String lookGuid;
    public final String lookType;
    public final String category;
    public final String extra1;
    public final String extra2;
    public final String extra3;
    public final String extra4;

    public LookItem(String lookGuid, String lookType, String category, String extra1, String extra2, String extra3,
                    String extra4) {
        this.lookGuid = lookGuid;
        this.lookType = lookType;
        this.category = category;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
        this.extra4 = extra4;
    }
}
