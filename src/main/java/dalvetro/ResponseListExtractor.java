/*
 * Pulls the DalveTroInfo list out of one response, so queryAndSyncToDB can flatten the lists of
 * all batches in arrival order.
 */
package dalvetro;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response.DalveTroResponse;
import io.reactivex.functions.Function;

final class ResponseListExtractor implements Function {
    private static final ResponseListExtractor INSTANCE = new ResponseListExtractor();

    private ResponseListExtractor() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    public final Object apply(Object obj) {
        return ((DalveTroResponse) obj).getDalveTroInfos();
    }
}
