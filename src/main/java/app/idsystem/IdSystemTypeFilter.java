/*
 * Stateless predicate shared as one instance; downloadIdSystemSingle uses it to keep only
 * components of type ID_SYSTEM, and any other component is filtered out before a download is
 * tried.
 */
package app.idsystem;

import com.renvivel.perfectlib.ph.template.EffectRepository;
import io.reactivex.functions.Predicate;

final class IdSystemTypeFilter implements Predicate {
    private final static IdSystemTypeFilter INSTANCE = new IdSystemTypeFilter();

    private IdSystemTypeFilter() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(final Object item) throws Exception {
        final EffectRepository.TemplateComponent value = (EffectRepository.TemplateComponent) item;
        return value.getType() == EffectRepository.TemplateComponent.ComponentType.ID_SYSTEM;
    }

}
