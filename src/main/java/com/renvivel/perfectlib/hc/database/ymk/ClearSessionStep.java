/*
 * Corruption handler that sets the stored version name to an empty value and then deletes the
 * database files found through the app context's database path.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import app.runtime.AppRuntime;
import prefs.AppVersionInfo;

final class ClearSessionStep extends YmkDatabaseHelper.CorruptionHandler
{
    ClearSessionStep()
    {
        super();
    }

    @Override
    final void onCorruptionHandled()
    {
        AppVersionInfo.setVersionName("");
        YmkDatabaseHelper.deleteDatabaseFiles(AppRuntime.getContext().getDatabasePath("youcammakeup.sqlite"));
    }
}
