/*
 * Moves settings from the older encrypted "ppmt.db" file into their newer stores when that file is
 * opened at version 3. onCreate does nothing, so a brand-new file gets no tables and nothing is
 * migrated. onUpgrade reads rows tagged "cs" from update_data and decrypts each key and value. The
 * "bAgreement" entry becomes the opt-in flag in SmpPreferences, and every other pair is written as
 * an app filter in MarketingDatabase.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.smp.SmpPreferences;
import app.util.CryptoUtils;
import app.util.Logger2;

class PpmtMigrationHelper extends SQLiteOpenHelper
{
    private static final String TAG = "c";
    private final Context context;

    //ctor
    PpmtMigrationHelper(final Context context)
    {
        // SQLiteOpenHelper calls onUpgrade only when the stored version is below 3, so an existing
        // file at version 2 is migrated once.
        super(context, "ppmt.db", null, 3);
        this.context = context;
    }

    @Override
    public void onCreate(final SQLiteDatabase db)
    {
        /*NOP*/
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVer, final int newVer)
    {
        Logger2.debug(TAG, "migrate ppmt data");
        final MarketingDatabase newds = MarketingDatabase.getInstance(context);

        final String[] columns = {"key", "value"};
        Cursor cur = null;
        try
        {
            if (context != null)
            {
                // Both columns come back encrypted, so each is passed through CryptoUtils.decrypt
                // before use.
                cur = db.query("update_data", columns, "type=?", new String[] { "cs" }, null, null, null);
                while (cur.moveToNext())
                {
                    final String key = CryptoUtils.decrypt(context, cur.getString(0));
                    final String value = CryptoUtils.decrypt(context, cur.getString(1));

                    // Rows whose decrypted key or value is empty are skipped.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
                    {
                        if ("bAgreement".equals(key))
                        {
                            // Only the exact string "true" opts in; "TRUE" or "1" store false.
                            SmpPreferences.getInstance(context).setOptin("true".equals(value));
                        }
                        else if (newds != null)
                        {
                            newds.setAppFilter(key, value);
                        }
                    }
                }
            }
        }
        catch (SQLException e)
        {
            // Only SQLException is caught and logged; the finally block still closes the cursor.
            Logger2.error(TAG, e.toString());
        }
        finally
        {
            if (cur != null)
            {
                cur.close();
            }
            if (newds != null)
            {
                // The MarketingDatabase instance is released once every row has been copied, or
                // after a failure.
                newds.release();
            }
        }
    }
}
