/*
 * Writes user values through SmpManager after Validator checks the context and the key or map.
 * Unlike PushClient, both methods pass the given context, not its application context.
 */
package app.push;

import android.content.Context;

import java.util.Map;

import app.util.Validator;
import pair.KeyValue;
import smp.SmpManager;

public class PushStorage {

    public static void putString(final Context context, final String key, final String value) throws
            PushExceptions.InvalidStateException, PushExceptions.MissingArgumentException, PushExceptions.DatabaseException {

        Validator.checkAll(new KeyValue<>("context", context),
                new KeyValue<>("key", key));

        // A null value is stored as an empty string, so the key is still written.
        String v_value = (value != null) ? value : "";

        SmpManager.setUserValue(context, key, v_value);

    }

    public static void putMap (final Context context, final Map<String, String> keyValueMap)  throws

            PushExceptions.InvalidStateException, PushExceptions.MissingArgumentException, PushExceptions.DatabaseException {

        Validator.checkAll(new KeyValue<>("context", context),
                new KeyValue<>("data", keyValueMap));

        SmpManager.setUserValues(context, keyValueMap);
    }


}
