package com.renvivel.perfectlib.ph.template;

import android.util.Pair;

import iteminfo.ItemInfoEntry;

import java.util.Comparator;

/** The order of a look's pattern-palette candidates: by the pattern mask index they were found at. */
final class PatternShape {

    private PatternShape() {
    }

    static Comparator<Pair<Integer, ItemInfoEntry>> comparator() {
        return new Comparator<Pair<Integer, ItemInfoEntry>>() {
            @Override
            public int compare(Pair<Integer, ItemInfoEntry> a, Pair<Integer, ItemInfoEntry> b) {
                return Integer.compare(a.first, b.first);
            }
        };
    }
}
