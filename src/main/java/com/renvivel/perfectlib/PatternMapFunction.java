/*
 * Mapper that converts an item-info entry into a palette using a fixed PatternMajor.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class PatternMapFunction implements Function {

    private final VtoPattern.PatternMajor patternMajor;

    private PatternMapFunction(VtoPattern.PatternMajor patternMajor) {
        this.patternMajor = patternMajor;
    }

    public static Function create(VtoPattern.PatternMajor patternMajor) {
        return new PatternMapFunction(patternMajor);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // The same PatternMajor is reused for every item. The upstream element must be an
        // ItemInfoEntry, or the cast fails.
        return VtoPattern.PatternMajor.toPalette(this.patternMajor, (iteminfo.ItemInfoEntry) obj);
    }
}
