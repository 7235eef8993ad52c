package com.renvivel.perfectlib.hc.database.ymk;

import app.version.AppVersionInfo;

final class ClearSessionStep extends YmkDatabaseHelper.CorruptionHandler
{
    ClearSessionStep()
    {
        super((byte) 0);
    }

    @Override
    final void onCorruptionHandled()
    {
        AppVersionInfo.setVersion("");
        YmkDatabaseHelper.BuiltInDatabaseHelper.deleteDatabaseFile();
    }
}
