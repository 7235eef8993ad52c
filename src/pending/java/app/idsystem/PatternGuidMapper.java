package app.idsystem;

import android.util.Pair;

import mapping.ResultMapper;

final class PatternGuidMapper implements ResultMapper {
    private static final PatternGuidMapper instance = new PatternGuidMapper();

    private PatternGuidMapper() {
    }

    public static ResultMapper getInstance() {
        return instance;
    }

    @Override
    public final Object apply(final Object input) {
        return IdSystemDataLoader.getPaletteGuid((Pair) input);
    }
}
