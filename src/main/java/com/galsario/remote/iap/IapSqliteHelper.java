/*
 * Creates the iaprecord table in iap.db at schema version 1, using the table and column names from
 * IapRecordDatabase. SQLiteOpenHelper calls onCreate once, when the database does not yet exist.
 */
package com.galsario.remote.iap;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class IapSqliteHelper extends SQLiteOpenHelper {
    IapSqliteHelper(Context context) {
        super(context, "iap.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (IapRecordDatabase.LOG.vable())
            IapRecordDatabase.LOG.v("DatabaseHelper::onCreate ver:1");

        // Columns: integer primary key _id, then account, feature, kind and timeleft as TEXT and
        // timebase as INTEGER; IapRecordDatabase's index-based read of account relies on this
        // order.
        String sql = "CREATE TABLE " + IapRecordDatabase.TABLE_NAME + " (" + BaseColumns._ID + " INTEGER PRIMARY KEY";
        sql += String.format(",%s TEXT", IapRecordDatabase.COLUMN_ACCOUNT);
        sql += String.format(",%s TEXT", IapRecordDatabase.COLUMN_FEATURE);
        sql += String.format(",%s TEXT", IapRecordDatabase.COLUMN_KIND);
        sql += String.format(",%s TEXT", IapRecordDatabase.COLUMN_TIME_LEFT);
        sql += String.format(",%s INTEGER", IapRecordDatabase.COLUMN_TIME_BASE);
        sql += ")";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
