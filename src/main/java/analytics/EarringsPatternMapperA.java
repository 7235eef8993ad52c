/*
 * A stateless Guava Function singleton that casts each input to EarringsPayload.Pattern and
 * returns what MakeupParams.access$4700 gives for it.
 */
package analytics;

import com.google.common.base.Function;

import com.renvivel.perfectlib.fennero.camera.EarringsPayload;

final class EarringsPatternMapperA implements Function {
    private static final EarringsPatternMapperA instance;

    static {
        instance = new EarringsPatternMapperA();
    }

    private EarringsPatternMapperA() {
    }

    public static Function getInstance() {
        return EarringsPatternMapperA.instance;
    }

    @Override
    public final Object apply(final Object o) {
        // Any non-Pattern input throws ClassCastException before the call is made.
        return MakeupParams.access$4700((EarringsPayload.Pattern) o);
    }
}
