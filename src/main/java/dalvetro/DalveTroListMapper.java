/*
 * Maps one chunk of IDs to the Observable of a DalveTroGuidsRequest built for that chunk.
 * fetchSkuSetsInBatches uses it in flatMap, once per chunk.
 */
package dalvetro;

import app.makeup.net.DalveTroGuidsRequest;

import io.reactivex.functions.Function;

import java.util.List;

final class DalveTroListMapper implements Function {
    private static final DalveTroListMapper INSTANCE = new DalveTroListMapper();

    private DalveTroListMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return (new DalveTroGuidsRequest((List) obj)).createObservable().toObservable();
    }
}
