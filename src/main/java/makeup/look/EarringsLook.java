/*
 * SimpleLook with an earrings payload attached; the parent gets the SKU and name with an empty
 * pattern id, and the payload is returned as given.
 */
package makeup.look;

import com.renvivel.perfectlib.fennero.camera.EarringsPayload;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;

final public class EarringsLook extends SimpleLook {
    private final EarringsPayload payload;

    public EarringsLook(final SkuEntity metadata, final String name, final EarringsPayload payload) {
        super(metadata, name, "");
        this.payload = payload;
    }

    public final EarringsPayload getPayload() {
        return this.payload;
    }
}
