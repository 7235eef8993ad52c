/*
 * Reads one stored value by key through SmpManager.getStoredValue after Validator checks the
 * context and key, and returns SmpManager's result unchanged.
 */
package app.push;

import android.content.Context;

import app.util.Validator;
import pair.KeyValue;
import smp.SmpManager;

public class PushStorageReader {

    public static String getString(final Context context, final String key) throws
            PushExceptions.InvalidStateException, PushExceptions.MissingArgumentException, PushExceptions.DatabaseException {

        Validator.checkAll(new KeyValue<>("context", context),
                new KeyValue<>("key", key));

        String ret = SmpManager.getStoredValue(context, key);

        return ret;

    }
}
