package app.idsystem;

import com.renvivel.perfectlib.ph.template.ComponentParser;

import mapping.ResultMapper;

final class ComponentIdMapper implements ResultMapper {
    private static final ComponentIdMapper instance = new ComponentIdMapper();

    private ComponentIdMapper() {
    }

    public static ResultMapper getInstance() {
        return instance;
    }

    @Override
    public final Object apply(final Object input) {
        return ((ComponentParser.ComponentData) input).getPattern();
    }
}
