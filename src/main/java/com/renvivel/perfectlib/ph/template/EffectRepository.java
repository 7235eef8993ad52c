package com.renvivel.perfectlib.ph.template;

import android.text.TextUtils;

import org.w3c.dom.NodeList;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

/**
 * The template store (its callers also name it PanelDataCenter and TemplateRepository): the makeup
 * version of the bundled templates and the id, file and colour rules the template parsers share.
 */
public final class EffectRepository {

    /** The makeup version sent with SKU requests that ask for none; it follows the template version. */
    public static final float makeupVersion = TemplateVersion.VERSION;

    private EffectRepository() {
    }

    /** A new id for a parsed colour, pattern or palette row. */
    public static String generateGuid() {
        return UUID.randomUUID().toString();
    }

    /** True when a template's resource file is on disk. */
    public static boolean isFileValid(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /** A template colour ("#ff00aa", "0xFF00AA" or "ff00aa") as bare upper-case hex digits. */
    public static String normalizeColor(String color) {
        String hex = color.trim();
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        } else if (hex.startsWith("0x") || hex.startsWith("0X")) {
            hex = hex.substring(2);
        }
        return hex.toUpperCase(Locale.US);
    }

    /** A template's "true"/"1" flag. */
    public static boolean parseBoolean(String value) {
        return value != null && ("1".equals(value.trim()) || Boolean.parseBoolean(value.trim()));
    }

    /** The shimmer flag of the colour at index; a missing flag counts as no shimmer. */
    public static boolean isShimmerAt(NodeList isShimmerNodes, int index) {
        return index < isShimmerNodes.getLength() && parseBoolean(isShimmerNodes.item(index).getTextContent());
    }
}
