package json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one Gson the SDK's JSON models are read and written with; null members are written as null.
 */
public final class GsonHolder {

    public static final Gson gson = new GsonBuilder().serializeNulls().create();

    private GsonHolder() {
    }
}
