package app.idsystem;

import com.renvivel.perfectlib.ph.template.ComponentParser;

import mapping.ResultMapper;

final class ComponentDataMapper implements ResultMapper {
    private static final ComponentDataMapper instance = new ComponentDataMapper();

    private ComponentDataMapper() {
    }

    public static ResultMapper getInstance() {
        return instance;
    }

    @Override
    public final Object apply(final Object input) {
        return ((ComponentParser.ComponentData) input).getTexture();
    }
}
