/*
 * Singleton Guava function that casts each input to TemplateIdList.Response and returns its
 * getPalette() result. IdSystemDataLoader passes it to transformAndConcat, so that result must be
 * iterable.
 */
package app.idsystem;

import com.renvivel.perfectlib.ph.template.TemplateIdList;

import com.google.common.base.Function;

final class ComponentStatusMapper implements Function {
    private static final ComponentStatusMapper instance = new ComponentStatusMapper();

    private ComponentStatusMapper() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public final Object apply(final Object input) {
        return ((TemplateIdList.Response) input).getPalette();
    }
}
