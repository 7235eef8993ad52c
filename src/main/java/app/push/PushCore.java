/*
 * Initialization entry point that runs Validator on the context, app id, push mode and options
 * together. Only if all of them pass does it hand them, with the application context, to
 * SmpManager.initWithConfig. PushClient extends this class, so the call is also reachable through
 * it.
 */
package app.push;

import android.content.Context;

import app.util.Validator;
import pair.KeyValue;
import smp.SmpManager;

public class PushCore
{

    public static void initWithOptions(final Context context, final String appId, final PushMode mode, final PushOptions options) throws
            PushExceptions.MissingArgumentException, PushExceptions.InvalidStateException {

        Validator.checkAll(new KeyValue<>("context", context),
                new KeyValue<>("appId", appId),
                new KeyValue<>("pushMode", mode),
                new KeyValue<>("smpInitOptions", options));


        SmpManager.initWithConfig(context.getApplicationContext(), appId, mode, options);

    }

}
