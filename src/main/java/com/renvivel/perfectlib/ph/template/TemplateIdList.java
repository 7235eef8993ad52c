package com.renvivel.perfectlib.ph.template;

import android.util.Pair;

import com.renvivel.common.gson.Gsonlizable;

import makeup.template.ItemTemplate;
import makeup.template.PaletteData;
import makeup.template.ThumbnailTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The id-system components the server returns for a list of ids (callers also name it TemplateSet,
 * ComponentParser.ComponentData and PatternQuery.Result): the patterns, textures and palettes found, each with
 * its template time (lastModified), which the stored copy's time is compared with.
 */
public final class TemplateIdList {

    private TemplateIdList() {
    }

    /** One component and its template time. */
    @Gsonlizable
    public static final class Entry<T> {
        public final T template;
        public final long lastModified;

        // called by Gson
        private Entry() {
            template = null;
            lastModified = 0L;
        }
    }

    @Gsonlizable
    public static final class Response {
        public final List<Entry<ItemTemplate>> pattern = Collections.emptyList();
        public final List<Entry<ThumbnailTemplate>> texture = Collections.emptyList();
        public final List<Entry<PaletteData>> palette = Collections.emptyList();

        // called by Gson
        private Response() {
        }

        /** The patterns found. */
        public List<ItemTemplate> getPatterns() {
            final List<ItemTemplate> patterns = new ArrayList<>();
            for (Entry<ItemTemplate> entry : pattern) {
                patterns.add(entry.template);
            }
            return patterns;
        }

        /** The patterns found, each with its template time. */
        public List<Pair<ItemTemplate, Long>> getPattern() {
            return pairs(pattern);
        }

        /** The textures found, each with its template time. */
        public List<Pair<ThumbnailTemplate, Long>> getTexture() {
            return pairs(texture);
        }

        /** The palettes found, each with its template time. */
        public List<Pair<PaletteData, Long>> getPalette() {
            return pairs(palette);
        }

        private static <T> List<Pair<T, Long>> pairs(List<Entry<T>> entries) {
            final List<Pair<T, Long>> pairs = new ArrayList<>();
            for (Entry<T> entry : entries) {
                pairs.add(new Pair<>(entry.template, entry.lastModified));
            }
            return pairs;
        }
    }
}
