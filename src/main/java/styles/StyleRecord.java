package styles;

/** A style of a parsed template (an eye shadow or blush shape): its guid, inner ratio and feather strength. */
public final class StyleRecord {
    public final String guid;
    public final String innerRatio;
    public final String featherStrength;

    public StyleRecord(String guid, String innerRatio, String featherStrength) {
        this.guid = guid;
        this.innerRatio = innerRatio;
        this.featherStrength = featherStrength;
    }
}
