package app.idsystem;

import com.renvivel.perfectlib.ph.template.EffectRepository;
import functions.ThrowingPredicate;

/**
 * Stateless, so a single shared instance is used. Keeps only ID_SYSTEM components. Any other item
 * type throws ClassCastException.
 */
final class IdSystemTypeFilter implements ThrowingPredicate {
    private final static IdSystemTypeFilter INSTANCE = new IdSystemTypeFilter();

    private IdSystemTypeFilter() {
    }

    public static ThrowingPredicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(final Object item) throws Exception {
        final EffectRepository.TemplateComponent value = (EffectRepository.TemplateComponent) item;
        return value.getType() == EffectRepository.TemplateComponent.ComponentType.ID_SYSTEM;
    }

}
