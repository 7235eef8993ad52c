/*
 * Shared stateless Guava function that maps an android Pair to the result of
 * IdSystemDataLoader.getPatternGuid for that pair.
 */
package app.idsystem;

import android.util.Pair;

import com.google.common.base.Function;

final class PairMapper implements Function {
    private static final PairMapper instance = new PairMapper();

    private PairMapper() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public final Object apply(final Object object){
        return IdSystemDataLoader.getPatternGuid((Pair) object);
    }
}
