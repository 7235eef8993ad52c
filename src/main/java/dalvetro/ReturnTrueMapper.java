/*
 * Zipper for the downloads in DalveTroQueryCallable. It ignores every download result and returns
 * a Single of TRUE, and TemplateSyncMapper never reads that value.
 */
package dalvetro;

import io.reactivex.Single;

import io.reactivex.functions.Function;

final class ReturnTrueMapper implements Function {
    private static final ReturnTrueMapper INSTANCE = new ReturnTrueMapper();

    private ReturnTrueMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object value) throws Exception {
        return Single.just(Boolean.TRUE);
    }
}
