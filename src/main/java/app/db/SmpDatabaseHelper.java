/*
 * Owns the "smp.db" schema at version 5: tables for cards, their feedback, acks, app filters,
 * start and session records, external feedback paths and app referrers. onCreate builds the full
 * current schema, including every column the upgrade steps add, so onUpgrade runs only for files
 * created at an older version. Upgrade steps are cumulative and run in ascending order; each is
 * wrapped in its own try, so one failed step is logged and the later ones still run.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.Logger2;

class SmpDatabaseHelper extends SQLiteOpenHelper
{
    private static final String TAG = "b";

    SmpDatabaseHelper(Context context)
    {
        super(context, "smp.db", null, 5);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // A failing statement is only logged, so the statements after it are skipped and their
        // tables are not created.
        Logger2.debug(TAG, "create tables");
        try
        {
            // mid is UNIQUE, so each message id has at most one card row; fail is NOT NULL and
            // needs a value on every insert.
            db.execSQL("CREATE TABLE IF NOT EXISTS card (_id INTEGER PRIMARY KEY AUTOINCREMENT, mid TEXT NOT NULL UNIQUE,msgtype TEXT,data TEXT,state TEXT NOT NULL,extra TEXT,mrt INTEGER NOT NULL,mdt INTEGER,mct INTEGER,expdt INTEGER,landingredirected INTEGER,fail INTEGER NOT NULL );");
            // The mid column is also UNIQUE here, which allows one feedback row per card. SQLite
            // applies the ON DELETE CASCADE rule only when foreign keys are switched on for the
            // connection.
            db.execSQL("CREATE TABLE IF NOT EXISTS feedback (_id INTEGER PRIMARY KEY AUTOINCREMENT,mid TEXT NOT NULL UNIQUE CONSTRAINT fk_cardtable_mid REFERENCES card(mid) ON DELETE CASCADE,lfbid INTEGER NOT NULL,lts INTEGER NOT NULL,feedbacks TEXT NOT NULL,state TEXT NOT NULL,appupdateadded INTEGER,rebootadded INTEGER,debugaction TEXT );");
            // trigger_delete_fb will handle feedback deletion while deleting related card
            db.execSQL("CREATE TRIGGER IF NOT EXISTS trigger_delete_fb BEFORE DELETE ON card FOR EACH ROW BEGIN  DELETE FROM feedback WHERE feedback.mid= OLD.mid; END");

            // rid is UNIQUE, so inserting a second ack with the same rid violates the constraint.
            db.execSQL("CREATE TABLE IF NOT EXISTS ack (_id INTEGER PRIMARY KEY AUTOINCREMENT,rid TEXT NOT NULL UNIQUE,ts INTEGER NOT NULL,type TEXT NOT NULL,fail INTEGER NOT NULL,errorcode TEXT,errormsg TEXT );");
            // key is UNIQUE, so one row per filter key; the same rule applies to appreferrer
            // below.
            db.execSQL("CREATE TABLE IF NOT EXISTS appfilter (_id INTEGER PRIMARY KEY AUTOINCREMENT,key TEXT NOT NULL UNIQUE,value TEXT );");
            db.execSQL("CREATE TABLE IF NOT EXISTS start (_id INTEGER PRIMARY KEY AUTOINCREMENT,start TEXT NOT NULL,fail INTEGER NOT NULL );");
            db.execSQL("CREATE TABLE IF NOT EXISTS session (_id INTEGER PRIMARY KEY AUTOINCREMENT,session TEXT NOT NULL,count INTEGER NOT NULL,fail INTEGER NOT NULL );");
            db.execSQL("CREATE TABLE IF NOT EXISTS externalfeedback (_id INTEGER PRIMARY KEY AUTOINCREMENT,path TEXT NOT NULL UNIQUE,fail INTEGER NOT NULL,timestamp INTEGER NOT NULL );");
            db.execSQL("CREATE TABLE IF NOT EXISTS appreferrer (_id INTEGER PRIMARY KEY AUTOINCREMENT,key TEXT NOT NULL UNIQUE,value TEXT );");
        }
        catch (final Exception e)
        {
            Logger2.error(TAG, "create db fail. " + e.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer)
    {
        // Each block below tests oldVer alone. For example, oldVer 2 skips the first block and
        // runs the three that add version 3, 4 and 5 changes.
        Logger2.info(TAG, "onUpgrade. oldVersion : " + oldVer + ", newVersion : " + newVer);

        // An error such as a column that already exists is logged. The rest of that block is then
        // skipped, but later blocks still run.
        if ( oldVer < 2 )
        {
            try
            {
                db.execSQL("ALTER TABLE ack ADD COLUMN errorcode TEXT;");
                db.execSQL("ALTER TABLE ack ADD COLUMN errormsg TEXT;");
            }
            catch ( final Exception e )
            {
                Logger2.error(TAG, "upgrade db fail. " + e.toString());
            }
        }

        if ( oldVer < 3 )
        {
            try
            {
                db.execSQL("ALTER TABLE card ADD COLUMN landingredirected INTEGER;");
                db.execSQL("ALTER TABLE feedback ADD COLUMN appupdateadded INTEGER;");
                db.execSQL("ALTER TABLE feedback ADD COLUMN rebootadded INTEGER;");
                // Mirrors the onCreate definition, and IF NOT EXISTS makes it harmless if the
                // table is already there.
                db.execSQL("CREATE TABLE IF NOT EXISTS externalfeedback (_id INTEGER PRIMARY KEY AUTOINCREMENT,path TEXT NOT NULL UNIQUE,fail INTEGER NOT NULL,timestamp INTEGER NOT NULL );");
            }
            catch ( final Exception e )
            {
                Logger2.error(TAG, "upgrade db fail. " + e.toString());
            }
        }

        if ( oldVer < 4 )
        {
            try
            {
                db.execSQL("CREATE TABLE IF NOT EXISTS appreferrer (_id INTEGER PRIMARY KEY AUTOINCREMENT,key TEXT NOT NULL UNIQUE,value TEXT );");
            }
            catch ( final Exception e )
            {
                Logger2.error(TAG, "upgrade db fail. " + e.toString());
            }
        }

        // This adds the last column that onCreate defines, so a file upgraded from version 1 ends
        // with the same feedback columns as a new one.
        if ( oldVer < 5 )
        {
            try
            {
                db.execSQL("ALTER TABLE feedback ADD COLUMN debugaction TEXT;");
            }
            catch ( final Exception e )
            {
                Logger2.error(TAG, "upgrade db fail. " + e.toString());
            }
        }
    }
}
