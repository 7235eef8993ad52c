/*
 * Describes the selectable sub-items of a SKU and builds them from the local database. getSubItems
 * picks the source by the SKU's beauty mode. Contour modes read sub-palette ids through
 * loadSubItems, other non-pattern-major modes read pattern ids and turn each stored pattern into
 * an entry via fromPattern, and five modes have no sub-items. Every entry is made through Builder,
 * whose setters turn null into empty values.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import app.common.ErrorReporter;
import app.prefs.CollectionUtils;
import app.prefs.Logger2;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import com.renvivel.perfectlib.fennero.camera.ImageMatcher;
import com.renvivel.perfectlib.fennero.camera.YMKPrimitiveData;
import com.renvivel.perfectlib.ph.template.EffectRepository;
import beauty.util.TemplateUtils;
import pattern.PatternPaletteDao;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.ymk.model.BeautyMode;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

final class SubItemInfo {
    /**
     * No Builder setter fills children or title, so every instance holds an empty list and an
     * empty string in them.
     */
    private final List<SubItemInfo> children;
    private final String category;
    private final String guid;
    private final String imagePath;
    private final List<Integer> subItemIndexes;
    private final String title;

    static class Builder {
        private List<SubItemInfo> children = Collections.emptyList();
        private String category = "";
        private String guid = "";
        private String imagePath = "";
        private List<Integer> subItemIndexes = Collections.emptyList();
        private String title = "";

        Builder() {
        }

        final Builder setGuid(String str) {
            this.guid = Strings.nullToEmpty(str);
            return this;
        }

        final Builder setSubItemIndexes(List<Integer> list) {
            this.subItemIndexes = CollectionUtils.nullToEmpty(list);
            return this;
        }

        final Builder setCategory(String str) {
            this.category = Strings.nullToEmpty(str);
            return this;
        }

        final Builder setImagePath(String str) {
            this.imagePath = Strings.nullToEmpty(str);
            return this;
        }

        final SubItemInfo build() {
            return new SubItemInfo(this);
        }
    }

    /**
     * The image path is converted here rather than in the setter, so getImagePath returns the file
     * URI form, or an empty string when no path was set.
     */
    private SubItemInfo(Builder builder) {
        this.guid = builder.guid;
        this.title = builder.title;
        this.category = builder.category;
        this.subItemIndexes = builder.subItemIndexes;
        this.imagePath = toFileUri(builder.imagePath);
        this.children = builder.children;
    }

    public final String getGuid() {
        return this.guid;
    }

    /**
     * Returns true for the six listed ordinals only when the render material is not depth based;
     * no other mode is ever skipped.
     */
    static boolean shouldSkipSubItem(BeautyMode beautyMode, ImageMatcher renderDimension) {
        // Matches on the raw ordinal values of the beauty mode.
        switch (beautyMode.ordinal()) {
            case 3:
            case 10:
            case 45:
            case 46:
            case 47:
            case 48:
                if (!renderDimension.isDepthBased()) {
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Returns an immutable list. An empty guid gives an empty list before the mode is examined.
     */
    static List<SubItemInfo> getSubItems(SkuInfo skuInfo) {
        BeautyMode beautyMode = skuInfo.mode;
        String str = skuInfo.guid;
        ErrorReporter.check();
        if (TextUtils.isEmpty(str)) {
            return Collections.emptyList();
        }
        List list;
        switch (beautyMode) {
            // These five modes have no sub-items, so no database read happens for them.
            case EYE_WEAR:
            case HAIR_BAND:
            case EYE_CONTACT:
            case SKIN_TONER:
            case HAIR_DYE:
                return Collections.emptyList();
            default:
                List linkedList = new LinkedList();
                if (TemplateUtils.isContourMode(beautyMode)) {
                    list = loadSubItems(str);
                } else if (TemplateUtils.isPatternMajor(beautyMode)) {
                    throw new UnsupportedOperationException("Pattern major isn't supported.");
                } else {
                    // Pattern ids come from PatternPaletteDao for this guid. Ids whose pattern
                    // EffectRepository cannot return are logged and dropped.
                    for (String patternId : !TextUtils.isEmpty(str) ? PatternPaletteDao.queryPatternGuids(YMKDatabase.getReadableDatabase2(), str, "", false) : Collections.<String>emptyList()) {
                        YMKPrimitiveData.Pattern pattern = EffectRepository.getPattern(patternId);
                        if (pattern != null) {
                            // A pattern is kept unless shouldSkipSubItem rejects its material for
                            // this mode, so the list can be empty even when ids exist.
                            if (!shouldSkipSubItem(beautyMode, pattern.getMaterial())) {
                                linkedList.add(fromPattern(pattern));
                            }
                        } else {
                            Logger2.error("SubItemInfo", "[getSubItems] can not get pattern, ID=" + patternId);
                        }
                    }
                    list = linkedList;
                }
                // An empty result is still returned; it is only logged as suspicious.
                if (list.isEmpty()) {
                    Logger2.error("SubItemInfo", "[getSubItems] beautyMode=" + beautyMode + " skuItem guid=" + str + " subItem size=" + list.size() + ", is it correct?");
                }
                return ImmutableList.copyOf(list);
        }
    }

    private static List<SubItemInfo> loadSubItems(String str) {
        SQLiteDatabase readableDatabase = YMKDatabase.getReadableDatabase2();
        // Reads the palette's getColor values once into an immutable list, so every sub-palette
        // picks from the same snapshot.
        List items = ImmutableList.copyOf(Lists.transform(EffectRepository.getColors(EffectRepository.getPalette(str)), color -> color.getColor()));
        List linkedList = new LinkedList();
        for (String itemInfoEntry : PatternPaletteDao.querySubPaletteIds(readableDatabase, str, false)) {
            // Each sub-palette id yields one entry. Its guid is built from the palette guid and
            // that id, and its index list holds the values at the positions parsed from the id.
            linkedList.add(new Builder().setGuid(ApplyEffectUtility.buildSubPaletteGuid(str, itemInfoEntry)).setSubItemIndexes(pickByIndexes(items, iteminfo.ItemInfoEntry.parseIndexes(itemInfoEntry))).build());
        }
        return linkedList;
    }

    /**
     * Example: list [a, b, c] with indexes [2, 0] gives [c, a]. Duplicate indexes repeat items,
     * and an index outside the list throws IndexOutOfBoundsException from get.
     */
    static <T> List<T> pickByIndexes(List<T> list, Collection<Integer> collection) {
        if (CollectionUtils.isEmpty((Collection) collection)) {
            // With no indexes, the input list itself is returned, not a copy.
            return list;
        }
        List linkedList = new LinkedList();
        for (Integer index : collection) {
            linkedList.add(list.get(index.intValue()));
        }
        return linkedList;
    }

    static SubItemInfo fromPattern(YMKPrimitiveData.Pattern pattern) {
        // The category is the mask name, or empty when the pattern has no mask. The SKU name
        // becomes the image path and is turned into a file URI by the constructor.
        return new Builder().setGuid(pattern.getPatternId()).setCategory(pattern.getMask() != null ? pattern.getMask().getName() : "").setImagePath(pattern.getSkuName()).build();
    }

    static String toFileUri(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                str = Uri.fromFile(new File(str)).toString();
            } catch (Throwable th) {
                // On failure the error is logged and the original path is returned unchanged. An
                // empty or null path skips conversion entirely.
                Logger2.errorWithCause("SubItemInfo", "append file scheme failed with path=" + str, th);
            }
        }
        return str;
    }

    public final String getCategory() {
        return this.category;
    }

    public final List<Integer> getSubItemIndexes() {
        return this.subItemIndexes;
    }

    public final String getImagePath() {
        return this.imagePath;
    }
}
