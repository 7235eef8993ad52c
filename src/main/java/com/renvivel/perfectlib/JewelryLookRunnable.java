/*
 * Packages a list of looks with an SQLiteDatabase so that JewelryLookHandler.access$7200 can run
 * later as a Runnable; each run passes both captured references unchanged.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

final class JewelryLookRunnable implements Runnable {
    private final List looks;
    /**
     * Nothing here opens or closes the database; its lifetime stays with whoever created it.
     */
    private final SQLiteDatabase database;

    private JewelryLookRunnable(List looks, SQLiteDatabase database) {
        this.looks = looks;
        this.database = database;
    }

    public static Runnable create(List looks, SQLiteDatabase database) {
        return new JewelryLookRunnable(looks, database);
    }

    @Override
    public final void run() {
        JewelryLookHandler.access$7200(this.looks, this.database);
    }
}
