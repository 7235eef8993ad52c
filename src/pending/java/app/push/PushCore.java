package app.push;

import android.content.Context;

import app.util.Validator;
import core.NamedValue;
import smp.SmpManager;

public class PushCore
{

    /**
     * All four arguments are required. Any null throws MissingArgumentException before
     * initialization.
     */
    public static void initWithOptions(final Context context, final String appId, final PushMode mode, final PushOptions options) throws
            PushExceptions.MissingArgumentException, PushExceptions.InvalidStateException {

        Validator.checkAll(new NamedValue<>("context", context),
                new NamedValue<>("appId", appId),
                new NamedValue<>("pushMode", mode),
                new NamedValue<>("smpInitOptions", options));


        // The application context is used so the caller's Activity is not held.
        SmpManager.initWithConfig(context.getApplicationContext(), appId, mode, options);

    }

}
