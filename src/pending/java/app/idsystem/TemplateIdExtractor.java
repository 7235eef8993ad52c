/*
 * Shared stateless RxJava function that maps each TemplateInfo to its getId result; any other
 * input type fails the cast and surfaces as a stream error.
 */
package app.idsystem;

import com.renvivel.perfectlib.ph.template.TemplateInfo;
import io.reactivex.functions.Function;

final class  TemplateIdExtractor implements Function {
    private static final TemplateIdExtractor instance = new TemplateIdExtractor();

    private TemplateIdExtractor() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public final Object apply(final Object object){
        return ((TemplateInfo) object).getId();
    }
}
