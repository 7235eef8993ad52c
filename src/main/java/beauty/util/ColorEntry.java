package beauty.util;

/**
 * One colour of a parsed palette or effect: the id of its owner (palette or effect), its category,
 * the colour (hex digits), the intensity, the source, the colour parameters as JSON, the colour id
 * and a further value the parsers leave empty.
 */
public final class ColorEntry {

    private final String id;
    public final String category;
    public final String color;
    public final String intensity;
    public final String source;
    public final String params;
    public final String colorId;
    public final String extra;

    public ColorEntry(String id, String category, String color, String intensity, String source, String params,
                      String colorId, String extra) {
        this.id = id;
        this.category = category;
        this.color = color;
        this.intensity = intensity;
        this.source = source;
        this.params = params;
        this.colorId = colorId;
        this.extra = extra;
    }

    /** The palette or effect the colour belongs to. */
    public String getId() {
        return id;
    }
}
