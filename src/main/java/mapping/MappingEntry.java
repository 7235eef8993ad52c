package mapping;

/**
 * One id mapping row: a stored SKU (its feature type, SKU guid and SKU item guid) and the ids the
 * caller knows it by (product id and shade id).
 */
public final class MappingEntry {

    /** The answer of a lenient lookup that found nothing: every id is the unavailable marker "N/A". */
    public static final MappingEntry NOT_FOUND = new MappingEntry("", "N/A", "N/A", "N/A", "N/A");

    private final String featureType;
    private final String skuGuid;
    private final String productId;
    private final String skuItemGuid;
    private final String shadeId;

    public MappingEntry(String featureType, String skuGuid, String productId, String skuItemGuid, String shadeId) {
        this.featureType = featureType;
        this.skuGuid = skuGuid;
        this.productId = productId;
        this.skuItemGuid = skuItemGuid;
        this.shadeId = shadeId;
    }

    String getFeatureType() {
        return featureType;
    }

    public String getSkuGuid() {
        return skuGuid;
    }

    public String getProductId() {
        return productId;
    }

    public String getSkuItemGuid() {
        return skuItemGuid;
    }

    public String getShadeId() {
        return shadeId;
    }

    /** The caller's id of the stored SKU item, i.e. its shade id. */
    public String getMappedSkuGuid() {
        return shadeId;
    }

    @Override
    public String toString() {
        return "MappingEntry{" + featureType + ", " + skuGuid + ", " + productId + ", " + skuItemGuid + ", " + shadeId + "}";
    }
}
