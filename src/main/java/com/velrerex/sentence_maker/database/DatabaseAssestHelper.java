/*
 * Points the asset-backed SQLite helper at the bundled "sentence_master.db" file at schema version
 * 1, with the default cursor factory.
 */
package com.velrerex.sentence_maker.database;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseAssestHelper extends SQLiteAssetHelper {


    private static final String DATABASE_NAME = "sentence_master.db";

    private static final int VERSION = 1;
    public DatabaseAssestHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }
}
