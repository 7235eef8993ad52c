/*
 * Singleton Guava function that casts each input to TemplateIdList.Response and returns its
 * getPattern() result. IdSystemDataLoader passes it to transformAndConcat, so that result must be
 * iterable.
 */
package app.idsystem;

import com.renvivel.perfectlib.ph.template.TemplateIdList;

import com.google.common.base.Function;

final class ComponentIdMapper implements Function {
    private static final ComponentIdMapper instance = new ComponentIdMapper();

    private ComponentIdMapper() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public final Object apply(final Object input) {
        return ((TemplateIdList.Response) input).getPattern();
    }
}
