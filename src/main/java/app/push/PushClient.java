/*
 * Static push entry points that check the Context argument with Validator and then delegate to
 * SmpManager, passing the application context. On top of PushCore's initialization, it adds an
 * app-update call, push info and opt-in status queries, an alias setter and an opt-in setter. When
 * no timeout is passed, a fixed default of 60 is used.
 */
package app.push;

import android.content.Context;

import app.util.Validator;
import pair.KeyValue;
import smp.SmpManager;

public class PushClient extends PushCore {

    public static void initialize(final Context context) throws PushExceptions.MissingArgumentException,
            PushExceptions.InvalidStateException
    {
        Validator.checkAll(new KeyValue<>("context", context));
        SmpManager.onAppUpdated(context.getApplicationContext());
    }

    public static PushResult fetchInfo (final Context context) throws PushExceptions.MissingArgumentException,
            PushExceptions.InvalidStateException
    {
        Validator.checkAll(new KeyValue<>("context", context));
        // Unlike fetchInfo2, this calls getPushInfo rather than getOptInStatus, with the same
        // timeout of 60.
        PushResult pushResult = SmpManager.getPushInfo(context.getApplicationContext(), 60);
        return pushResult;
    }

    public static PushResult fetchInfo2 (final Context context) throws PushExceptions.MissingArgumentException,
            PushExceptions.InvalidStateException
    {
        // Goes by code: this returns the opt-in status query, not getPushInfo.
        return fetchInfoWithTimeout(context, 60);
    }


    public static PushResult fetchInfoWithTimeout(final Context context, final int timeout) throws
            PushExceptions.MissingArgumentException, PushExceptions.InvalidStateException
    {
        Validator.checkAll(new KeyValue<>("context", context));
        PushResult result = SmpManager.getOptInStatus (context.getApplicationContext(), timeout);
        return result;
    }




    public static void setAlias (final Context context, final String key) throws PushExceptions.MissingArgumentException,
            PushExceptions.InvalidStateException
    {
        Validator.checkAll(new KeyValue<>("context", context));

        // Only the context is validated, so the key reaches setGuid exactly as given, null
        // included.
        SmpManager.setGuid(context.getApplicationContext(), key);
    }




    public static PushResult fetchRecords(final Context context, final boolean status, final long dataRetentionDay) throws PushExceptions.MissingArgumentException,
            PushExceptions.InvalidStateException
    {
        return fetchRecordsWithTimeout(context, status, dataRetentionDay, 60);
    }

    public static PushResult fetchRecordsWithTimeout(final Context context, final boolean status, final long dataRetentionDay, final int timeout) throws PushExceptions.MissingArgumentException,
            PushExceptions.InvalidStateException
    {
        Validator.checkAll(new KeyValue<>("context", context));

        // Despite the method name, this sets opt-in. status and dataRetentionDay pass straight to
        // SmpManager.setOptIn, and its result is returned.
        return SmpManager.setOptIn(context.getApplicationContext(), status, dataRetentionDay, timeout);
    }
}
