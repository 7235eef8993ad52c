/*
 * Checks SDK call preconditions and reports failures as PushExceptions. checkAll first requires a
 * supported country, then checks each named argument in the order given and stops at the first one
 * that is missing.
 */
package app.util;

import app.push.PushExceptions;

import pair.KeyValue;

import android.text.TextUtils;

public class Validator {
    /**
     * Strings must be non-empty and other values non-null; both failures use the same "<name> is
     * null" message.
     */
    private static void checkNotEmpty(String name, Object obj) throws PushExceptions.MissingArgumentException {
        if (obj instanceof String) {
            if (TextUtils.isEmpty((String) obj)) {
                throw new PushExceptions.MissingArgumentException(name + " is null");
            }
        } else if (obj == null) {
            throw new PushExceptions.MissingArgumentException(name + " is null");
        }
    }

    public static void checkCountrySupported() throws PushExceptions.InvalidStateException {
        if (!DeviceInfo.isSupportedCountry()) {
            throw new PushExceptions.InvalidStateException("The current country code is not supported on this sdk. should check the sdk that you are importing.");
        }
    }

    @SafeVarargs
    public static void checkAll(KeyValue<String, Object>... args) throws PushExceptions.MissingArgumentException, PushExceptions.InvalidStateException {
        checkCountrySupported();
        for (KeyValue<String, Object> arg : args) {
            checkNotEmpty(arg.name, arg.value);
        }
    }
}
