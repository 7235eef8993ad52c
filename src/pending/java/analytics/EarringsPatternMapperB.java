package analytics;

import com.renvivel.perfectlib.fennero.camera.EarringsPayload;

/**
 * Stateless single-instance mapper for earrings patterns; it uses a different MakeupParams
 * accessor than the A and C mappers.
 */
final class EarringsPatternMapperB implements function.ResultMapper {
    private static final EarringsPatternMapperB instance;

    static {
        instance = new EarringsPatternMapperB();
    }

    private EarringsPatternMapperB() {
    }

    public static function.ResultMapper getInstance() {
        return EarringsPatternMapperB.instance;
    }

    @Override
    public final Object apply(final Object o) {
        // Fails with ClassCastException on any input that is not an EarringsPayload.Pattern.
        return MakeupParams.access$4900((EarringsPayload.Pattern) o);
    }
}
