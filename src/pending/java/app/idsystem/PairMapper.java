package app.idsystem;

import android.util.Pair;

import app.functions.ResultMapper;

/**
 * Stateless shared mapper that unwraps an Android Pair through PairUnwrapper.
 */
final class PairMapper implements ResultMapper {
    private static final PairMapper instance = new PairMapper();

    private PairMapper() {
    }

    public static ResultMapper getInstance() {
        return instance;
    }

    @Override
    public final Object apply(final Object object){
        // The input must be an android.util.Pair or the cast fails.
        return PairUnwrapper.unwrap((Pair) object);
    }
}
