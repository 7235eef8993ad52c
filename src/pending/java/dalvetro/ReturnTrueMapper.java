package dalvetro;

import com.renvivel.thirdparty.io.reactivex.functions.Function;

/**
 * Replaces any upstream value with a single TRUE result.
 */
final class ReturnTrueMapper implements Function {
    private static final ReturnTrueMapper INSTANCE = new ReturnTrueMapper();

    private ReturnTrueMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object value) throws Exception {
        return ng.h_2.x(Boolean.TRUE);
    }
}
