package effect;

/**
 * A style a palette offers: the palette, the style and its inner ratio, feather strength and outer
 * ratio (whole percentages).
 */
public final class StyleData {

    public final String paletteGuid;
    public final String styleGuid;
    public final int innerRatio;
    public final int featherStrength;
    public final int outerRatio;

    public StyleData(String paletteGuid, String styleGuid, int innerRatio, int featherStrength, int outerRatio) {
        this.paletteGuid = paletteGuid;
        this.styleGuid = styleGuid;
        this.innerRatio = innerRatio;
        this.featherStrength = featherStrength;
        this.outerRatio = outerRatio;
    }
}
