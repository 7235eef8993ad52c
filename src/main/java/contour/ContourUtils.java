package contour;

import com.renvivel.perfectlib.ymk.model.BeautyMode;
import com.renvivel.perfectlib.ymk.model.ItemSubType;

import beauty.util.TemplateUtils;

/** Face contour helpers: the parts a contour pattern has, by its sub type, and the sub-palette index tokens. */
public final class ContourUtils {

    private ContourUtils() {
    }

    /** A sub-palette colour index token as a number (-1 when blank or malformed). */
    public static int parseInt(String value) {
        return TemplateUtils.parseInt(value);
    }

    /** The two parts of a face contour pattern. */
    public enum Part {
        HIGHLIGHT(ItemSubType.HIGHLIGHT),
        CONTOUR(ItemSubType.CONTOUR);

        private final ItemSubType subType;

        Part(ItemSubType subType) {
            this.subType = subType;
        }

        /**
         * Whether a face contour pattern of this sub type ("highlight", "contour" or "", "highlight_contour")
         * has the part.
         */
        public boolean isIncludedIn(String patternSubType) {
            final ItemSubType type = ItemSubType.findByModeAndKeyword(BeautyMode.FACE_CONTOUR, patternSubType);
            return type == subType || type == ItemSubType.HIGHLIGHT_CONTOUR;
        }
    }
}
