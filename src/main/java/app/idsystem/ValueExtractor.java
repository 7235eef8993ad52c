/*
 * Shared stateless RxJava function that maps a TemplateResult to its getValue result; any other
 * input fails the cast, which RxJava reports as a stream error.
 */
package app.idsystem;

import com.renvivel.perfectlib.ph.template.EffectRepository.TemplateResult;
import io.reactivex.functions.Function;

final class  ValueExtractor implements Function {
    private static final ValueExtractor instance = new ValueExtractor();

    private ValueExtractor() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public final Object apply(final Object object){
        return ((TemplateResult) object).getValue();
    }
}
