/*
 * Turns a DalveTroListResponse into a plain list of its entries' dalveTroId values, kept in
 * response order. fetchDalveTroIdList uses it as a stateless shared mapper.
 */
package dalvetro;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response.DalveTroListResponse;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

final class DalveTroIdExtractor implements Function {
    private static final DalveTroIdExtractor INSTANCE = new DalveTroIdExtractor();

    private DalveTroIdExtractor() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    /**
     * The input must be a DalveTroListResponse, or the cast throws ClassCastException. A response
     * with no items yields an empty list.
     */
    public final Object apply(Object obj) {
        List resultList = new ArrayList();
        for (DalveTroListResponse.DalveTroEntry dalveTroEntry : ((DalveTroListResponse) obj).getItems()) {
            resultList.add(dalveTroEntry.dalveTroId);
        }
        return resultList;
    }
}
