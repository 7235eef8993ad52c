package analytics;

import com.renvivel.perfectlib.fennero.camera.EarringsPayload;

/**
 * Stateless single-instance mapper for earrings patterns; it uses a different MakeupParams
 * accessor than the A and B mappers.
 */
final class EarringsPatternMapperC implements function.ResultMapper {
    private static final EarringsPatternMapperC instance;

    static {
        instance = new EarringsPatternMapperC();
    }

    private EarringsPatternMapperC() {
    }

    public static function.ResultMapper getInstance() {
        return EarringsPatternMapperC.instance;
    }

    @Override
    public final Object apply(final Object o) {
        // Fails with ClassCastException on any input that is not an EarringsPayload.Pattern.
        return MakeupParams.access$4800((EarringsPayload.Pattern) o);
    }
}
