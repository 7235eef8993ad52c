package app.idsystem;

import com.renvivel.perfectlib.ph.template.ComponentParser;

import mapping.ResultMapper;

final class ComponentStatusMapper implements ResultMapper {
    private static final ComponentStatusMapper instance = new ComponentStatusMapper();

    private ComponentStatusMapper() {
    }

    public static ResultMapper getInstance() {
        return instance;
    }

    @Override
    public final Object apply(final Object input) {
        return ((ComponentParser.ComponentData) input).getPalette();
    }
}
