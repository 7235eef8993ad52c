package effect;

/**
 * What a guid resolves to: the id of the stored SKU, or "" when there is none.
 */
public final class EffectResult {
    private final String id;

    EffectResult(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
