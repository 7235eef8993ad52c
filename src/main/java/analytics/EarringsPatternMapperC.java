/*
 * A stateless Guava Function singleton that casts each input to EarringsPayload.Pattern and
 * returns what MakeupParams.access$4800 gives for it.
 */
package analytics;

import com.google.common.base.Function;

import com.renvivel.perfectlib.fennero.camera.EarringsPayload;

final class EarringsPatternMapperC implements Function {
    private static final EarringsPatternMapperC instance;

    static {
        instance = new EarringsPatternMapperC();
    }

    private EarringsPatternMapperC() {
    }

    public static Function getInstance() {
        return EarringsPatternMapperC.instance;
    }

    @Override
    public final Object apply(final Object o) {
        // Any non-Pattern input throws ClassCastException before the call is made.
        return MakeupParams.access$4800((EarringsPayload.Pattern) o);
    }
}
