package app.push;

import android.content.Context;

import app.util.Validator;
import core.NamedValue;
import smp.SmpManager;

public class PushStorageReader {

    /**
     * Context and key are required. The stored value is returned as SmpManager gives it.
     */
    public static String getString(final Context context, final String key) throws
            PushExceptions.InvalidStateException, PushExceptions.MissingArgumentException, PushExceptions.DatabaseException {

        Validator.checkAll(new NamedValue<>("context", context),
                new NamedValue<>("key", key));

        String ret = SmpManager.getStoredValue(context, key);

        return ret;

    }
}
