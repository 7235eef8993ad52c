/*
 * Singleton Guava function that returns the attr_guid of a Pair holding PaletteData, via
 * IdSystemDataLoader.getPaletteGuid; it is used to collect the palette guids.
 */
package app.idsystem;

import android.util.Pair;

import com.google.common.base.Function;

final class PatternGuidMapper implements Function {
    private static final PatternGuidMapper instance = new PatternGuidMapper();

    private PatternGuidMapper() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public final Object apply(final Object input) {
        return IdSystemDataLoader.getPaletteGuid((Pair) input);
    }
}
