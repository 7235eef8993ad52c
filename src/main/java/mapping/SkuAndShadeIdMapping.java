package mapping;

/**
 * The mapping rows of SKUs downloaded by shade id (SKU guid, item guid, product id, shade id), the
 * second place the product mapping looks after the server's mapping table.
 */
public final class SkuAndShadeIdMapping extends ProductMappingTable {

    private static final SkuAndShadeIdMapping INSTANCE = new SkuAndShadeIdMapping();

    private SkuAndShadeIdMapping() {
    }

    public static SkuAndShadeIdMapping getInstance() {
        return INSTANCE;
    }
}
