/*
 * Look with only a style name and pattern id: palette, label and style id are empty strings, there
 * are no colors and the strength is zero.
 */
package makeup.look;

import com.renvivel.perfectlib.fennero.camera.MakeupColor;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;

import java.util.Collections;

public class SimpleLook extends MakeupLook {

    SimpleLook(SkuEntity sku, String name, String patternId) {
        super(sku, name, patternId, "", "", "", Collections.<MakeupColor>emptyList(), 0);
    }

}
