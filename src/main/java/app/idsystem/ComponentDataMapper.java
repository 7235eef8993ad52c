/*
 * Singleton Guava function that casts each input to TemplateIdList.Response and returns its
 * getTexture() result. IdSystemDataLoader passes it to transformAndConcat, so that result must be
 * iterable.
 */
package app.idsystem;

import com.renvivel.perfectlib.ph.template.TemplateIdList;

import com.google.common.base.Function;

final class ComponentDataMapper implements Function {
    private static final ComponentDataMapper instance = new ComponentDataMapper();

    private ComponentDataMapper() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public final Object apply(final Object input) {
        return ((TemplateIdList.Response) input).getTexture();
    }
}
