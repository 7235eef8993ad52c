package beauty.util;

/**
 * A look's text layer: the primary layer holds its name, the secondary its description. The
 * default look's layers are empty.
 */
public final class LayerData {
    private final String name;

    public LayerData() {
        name = "";
    }

    public LayerData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }
}
