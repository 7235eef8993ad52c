/*
 * A stateless Guava Function singleton that casts each input to EarringsPayload.Pattern and
 * returns what MakeupParams.access$4900 gives for it.
 */
package analytics;

import com.google.common.base.Function;

import com.renvivel.perfectlib.fennero.camera.EarringsPayload;

final class EarringsPatternMapperB implements Function {
    private static final EarringsPatternMapperB instance;

    static {
        instance = new EarringsPatternMapperB();
    }

    private EarringsPatternMapperB() {
    }

    public static Function getInstance() {
        return EarringsPatternMapperB.instance;
    }

    @Override
    public final Object apply(final Object o) {
        // Any non-Pattern input throws ClassCastException before the call is made.
        return MakeupParams.access$4900((EarringsPayload.Pattern) o);
    }
}
