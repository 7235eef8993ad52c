/*
 * Shared helpers for makeup templates: lenient number parsing with defaults, two-way mapping
 * between BeautyMode values and template key strings, mode classification, and reading a fun
 * sticker's template.json. Language maps locale codes to template language enums, and Direction
 * encodes directional labels as bit flags. Everything is static; the only mutable state is
 * cachedFloat, which any caller can read and overwrite.
 */
package beauty.util;

import app.prefs.Logger2;

import android.graphics.Point;
import android.text.TextUtils;

import com.renvivel.perfectlib.ymk.model.BeautyMode;

import com.google.common.collect.ImmutableSet;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class TemplateUtils {
    /**
     * Sentinel meaning "no point". Point has public mutable fields, so callers must not change x
     * or y on this shared instance.
     */
    public static final Point invalidPoint = new Point(-1, -1);

    /**
     * Not every key here is recognised by keyToMode: eye_lid, wig, hat, mustache and nail all map
     * to UNDEFINED there.
     */
    public static final String[] beautyModeKeys = {"eye_brow", "eye_shadow", "eye_line", "eye_lash", "eye_contact", "eye_lid", "lipstick", "blush", "skin_toner", "wig", "eye_wear", "hair_band", "necklace", "earrings", "hat", "hair_dye", "face_art", "mustache", "face_contour_pattern", "lip_liner", "nail", "bracelet", "watch", "ring", "bronzer", "concealer"};
    /**
     * Every entry here also appears in beautyModeKeys.
     */
    public static final Set<String> accessoryKeys = ImmutableSet.<String>builder().add("eye_wear").add("hair_band").add("necklace").add("earrings").add("hat").add("face_art").add("ring").add("bracelet").add("watch").build();
    /**
     * A process-wide value with no other use in this class. It is 0 until setCachedFloat is
     * called.
     */
    private static float cachedFloat;

    public enum Language {
        enu,
        cht,
        chs,
        jpn,
        kor,
        deu,
        esp,
        fra,
        ita,
        plk,
        ptb,
        ptg,
        prt,
        rus,
        nld,
        idn,
        mys,
        tha,
        tur,
        fas,
        def;

        /**
         * Lookup keys mix bare language codes with language_COUNTRY forms. An unknown code gives
         * null from get, and def has no key. "in" is the legacy Indonesian code that Java's Locale
         * still reports.
         */
        public static final Map<String, Language> byCode;

        static {
            Map map = new HashMap();
            map.put("en", enu);
            map.put("zh_TW", cht);
            map.put("zh_CN", chs);
            map.put("ja", jpn);
            map.put("ko", kor);
            map.put("de", deu);
            map.put("es", esp);
            map.put("fr", fra);
            map.put("it", ita);
            map.put("pl", plk);
            map.put("pt_BR", ptb);
            map.put("pt_PT", ptg);
            // Plain "pt" is an entry separate from pt_BR and pt_PT, and a lookup must use the
            // exact key string.
            map.put("pt", prt);
            map.put("ru", rus);
            map.put("nl", nld);
            map.put("in", idn);
            map.put("ms", mys);
            map.put("th", tha);
            map.put("tr", tur);
            map.put("fa", fas);
            byCode = Collections.unmodifiableMap(map);
        }
    }

    public enum Direction {
        /**
         * Bits are distinct powers of two, so directions can be OR'ed into one mask. NONE has bit
         * 0 and so never matches in hasBit.
         */
        NONE("", 0),
        LEFT("left", 1),
        RIGHT("right", 2),
        UP("upper", 4),
        DOWN("lower", 8),
        HIGHLIGHT("highlight", 16),
        CONTOUR("contour", 32);
        
        private int bit;
        private String label;

        Direction(String str, int i) {
            this.label = str;
            this.bit = i;
        }

        /**
         * Matches the label exactly and case-sensitively. "" returns NONE, while an unknown label
         * or null throws IllegalArgumentException.
         */
        public static Direction fromLabel(String str) {
            for (Direction direction : values()) {
                if (direction.label.equals(str)) {
                    return direction;
                }
            }
            throw new IllegalArgumentException();
        }

        public final int getBit() {
            return this.bit;
        }

        /**
         * Tests this direction against a mask. For example, with mask 5 (LEFT|UP), LEFT.hasBit(5)
         * and UP.hasBit(5) are true and RIGHT.hasBit(5) is false.
         */
        public final boolean hasBit(int i) {
            return (this.bit & i) != 0;
        }
    }

    public static float parseFloat(String str) {
        // -1 also serves as the failure value, so an input of "-1" cannot be told apart from bad
        // input.
        return parseFloatOr(str, -1.0f);
    }

    public static float parseFloatOr(String str, float defaultVal) {
        try {
            // A null str throws here and lands in the catch, returning defaultVal and writing a
            // log entry. Blank input returns defaultVal without logging.
            String tmpStr = str.trim();
            if (TextUtils.isEmpty(tmpStr)) {
                return defaultVal;
            }
            return Float.parseFloat(tmpStr);
        } catch (Throwable th) {
            Logger2.error("TemplateConsts", "[atof] failed.", th);
            return defaultVal;
        }
    }

    public static int parseInt(String str) {
        return parseIntOr(str, -1);
    }

    public static int parseIntOr(String str, int defaultVal) {
        try {
            String tmpStr = str.trim();
            if (TextUtils.isEmpty(tmpStr)) {
                return defaultVal;
            }
            // The text is parsed as a double and then cast, so "2.9" gives 2, "-2.9" gives -2,
            // "1e3" gives 1000 and "NaN" gives 0. Values beyond the int range clamp to
            // Integer.MAX_VALUE or MIN_VALUE.
            return (int) Double.parseDouble(tmpStr);
        } catch (Throwable th) {
            Logger2.error("TemplateConsts", "[atoi] failed.", th);
            return defaultVal;
        }
    }

    public static String modeToKey(BeautyMode val) {
        // Mostly the reverse of keyToMode. BACKGROUND and any mode not listed give "", and a null
        // mode throws NullPointerException from the switch.
        switch (val) {
            case EYE_SIZE:
                return "eye_enlarge";
            case SKIN_SMOOTHER:
                return "skin_smooth";
            case FACE_RESHAPE:
                return "face_reshaper";
            case TEETH_WHITENER:
                return "teeth_whitener";
            case LIP_STICK:
                return "lipstick";
            case EYE_LINES:
                return "eye_line";
            case EYE_SHADOW:
                return "eye_shadow";
            case EYE_LASHES:
                return "eye_lash";
            case EYE_BROW:
                return "eye_brow";
            case BLUSH:
                return "blush";
            case EYE_CONTACT:
                return "eye_contact";
            case EYE_WEAR:
                return "eye_wear";
            case HAIR_BAND:
                return "hair_band";
            case NECKLACE:
                return "necklace";
            case EARRINGS:
                return "earrings";
            case HAIR_DYE:
                return "hair_dye";
            case FACE_ART:
                return "face_art";
            case SKIN_TONER:
                return "skin_toner";
            case FACE_CONTOUR:
                return "face_contour_pattern";
            case LIP_LINER:
                return "lip_liner";
            case BRONZER:
                return "bronzer";
            case CONCEALER:
                return "concealer";
            case RING:
                return "ring";
            case BRACELET:
                return "bracelet";
            case WATCH:
                return "watch";
            default:
                return "";
        }
    }

    public static boolean isContourMode(BeautyMode beautyMode) {
        switch (beautyMode) {
            case FACE_CONTOUR:
            case BRONZER:
            case CONCEALER:
            case LIP_LINER:
            case EYE_SHADOW:
            case EYE_LINES:
                return true;
            default:
                return false;
        }
    }

    /**
     * Pattern-major modes: a SKU item of these is a pattern and its sub items are palettes (eye contact, face art and
     * accessories, whose SKU items the SKU upgrade looks up in PatternInfo); a SKU item of any other mode is a palette.
     */
    public static boolean isPatternMajor(BeautyMode mode) {
        switch (mode) {
            case EYE_CONTACT:
            case FACE_ART:
            case FACE_ART_LAYER_2:
                return true;
            default:
                return mode.isAccessory();
        }
    }

    /**
     * Whether a SKU of this mode gets its pattern images as separately downloaded (IDC) files: every mode that
     * names a SKU feature type (UNDEFINED, what an unknown SKU type gives, does not).
     */
    public static boolean supportsIdcFiles(BeautyMode mode) {
        return mode != null && mode != BeautyMode.UNDEFINED;
    }

    public static BeautyMode keyToMode(String subFunction) {
        // The match is case-sensitive. Unknown keys give UNDEFINED, and a null key throws
        // NullPointerException from the string switch.
        switch (subFunction) {
            case "eye_brow":
                return BeautyMode.EYE_BROW;
            case "eye_lash":
                return BeautyMode.EYE_LASHES;
            case "eye_line":
                return BeautyMode.EYE_LINES;
            case "eye_wear":
                return BeautyMode.EYE_WEAR;
            case "skin_toner":
                return BeautyMode.SKIN_TONER;
            case "teeth_whitener":
                return BeautyMode.TEETH_WHITENER;
            case "background_filter":
                return BeautyMode.BACKGROUND;
            case "concealer":
                return BeautyMode.CONCEALER;
            case "earrings":
                return BeautyMode.EARRINGS;
            case "face_reshaper":
                return BeautyMode.FACE_RESHAPE;
            case "skin_smooth":
                return BeautyMode.SKIN_SMOOTHER;
            case "eye_shadow":
                return BeautyMode.EYE_SHADOW;
            case "eye_enlarge":
                return BeautyMode.EYE_SIZE;
            case "lip_liner":
                return BeautyMode.LIP_LINER;
            case "hair_dye":
                return BeautyMode.HAIR_DYE;
            case "bracelet":
                return BeautyMode.BRACELET;
            case "ring":
                return BeautyMode.RING;
            case "face_contour_pattern":
                return BeautyMode.FACE_CONTOUR;
            case "blush":
                return BeautyMode.BLUSH;
            case "watch":
                return BeautyMode.WATCH;
            case "bronzer":
                return BeautyMode.BRONZER;
            case "hair_band":
                return BeautyMode.HAIR_BAND;
            case "face_art":
                return BeautyMode.FACE_ART;
            case "necklace":
                return BeautyMode.NECKLACE;
            case "lipstick":
                return BeautyMode.LIP_STICK;
            case "eye_contact":
                return BeautyMode.EYE_CONTACT;
            default:
                return BeautyMode.UNDEFINED;
        }
    }

    public static float getCachedFloat() {
        return cachedFloat;
    }

    public static void setCachedFloat(float aValue) {
        cachedFloat = aValue;
    }

    /**
     * The template of an installed fun sticker (FunStickerPaths): its "template.json" in the sticker's folder, whose
     * "version" is the template's version (this build's shape). The flag is taken as given (its one caller, the
     * content preloader, passes false).
     */
    public static com.renvivel.perfectlib.fennero.camera.FunStickerTemplate parseFunStickerTemplate(String guid, boolean flag)
            throws java.io.IOException, org.json.JSONException {
        java.io.File file = new java.io.File(com.renvivel.perfectlib.FunStickerPaths.getTemplateFolder(guid), "template.json");
        org.json.JSONObject json = new org.json.JSONObject(app.prefs.StreamCopier.readText(file.getPath()));
        // A missing "version" becomes 0 through optInt. Errors from reading the file or parsing
        // the JSON propagate to the caller.
        return new com.renvivel.perfectlib.fennero.camera.FunStickerTemplate(json.optInt("version"));
    }
}
