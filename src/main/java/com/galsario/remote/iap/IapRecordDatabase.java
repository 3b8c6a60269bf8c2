/*
 * Stores per-account feature records in the iaprecord table of an SQLite database reached through
 * IapSqliteHelper. open must run before any other method, since each one goes through dbHelper,
 * and close releases the helper. toContentValues maps FeatureBean fields to columns for insert and
 * update, FeatureBean's cursor constructor reads rows back, and update and delete match rows by
 * the bean's id.
 */
package com.galsario.remote.iap;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.galsario.remote.bean.FeatureBean;
import com.galsario.remote.utils.StLogger;

import java.util.ArrayList;
import java.util.List;

public class IapRecordDatabase {
    protected static final String TABLE_NAME = "iaprecord";
    protected static final String COLUMN_ACCOUNT = "account";
    protected static final String COLUMN_FEATURE = "feature";
    protected static final String COLUMN_KIND = "kind";
    protected static final String COLUMN_TIME_LEFT = "timeleft";
    protected static final String COLUMN_TIME_BASE = "timebase";
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "iap.db";

    /**
     * Package-visible so IapSqliteHelper logs through the same logger.
     */
    static final StLogger LOG = StLogger.instance("ST-Main", 3);
    protected IapSqliteHelper dbHelper;

    public boolean open(Context context) {
        if (LOG.vable())
            LOG.v("DatabaseHelper::open");

        // A new helper is created on each call; the database file itself is opened lazily by the
        // first get...Database call.
        dbHelper = new IapSqliteHelper(context);
        return true;
    }

    public boolean close() {
        if (LOG.vable())
            LOG.v("DatabaseHelper::close");
        dbHelper.close();
        return true;
    }

    public ContentValues toContentValues(FeatureBean record) {
        ContentValues Values = new ContentValues();
        Values.put(COLUMN_ACCOUNT, record.getAccount());
        Values.put(COLUMN_FEATURE, record.getCode());
        Values.put(COLUMN_KIND, record.getKind());
        Values.put(COLUMN_TIME_LEFT, record.getTimeLeft());
        Values.put(COLUMN_TIME_BASE, record.getTimeBaseValue());
        return Values;
    }

    public List<FeatureBean> queryByAccount(String account) {
        // Returns null rather than an empty list when the database cannot be opened, the cursor is
        // null or the table is empty; a non-empty table with no matching account gives an empty
        // list.
        List<FeatureBean> list = null;
        SQLiteDatabase db = null;

        try {
            db = dbHelper.getReadableDatabase();
        } catch (SQLException e) {
            if (LOG.eable())
                LOG.e("IAPDatabaseHelper::query: getReadableDatabase:" + e.toString());
            return list;
        }

        // Reads every row ordered by _id and filters by account in Java rather than with a where
        // clause.
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, BaseColumns._ID);

        if (cursor == null)
            return list;

        if (!cursor.moveToFirst()) {
            cursor.close();
            return list;
        }

        list = new ArrayList<FeatureBean>();
        do {
            // Column 1 is account, since the query selects all columns in creation order: _id,
            // account, feature, kind, timeleft, timebase. Matching ignores case, so "ABC" and
            // "abc" share records.
            String strName = cursor.getString(1);
            if (!strName.equalsIgnoreCase(account))
                continue;
            else {
                list.add(new FeatureBean(cursor));
            }
        } while (cursor.moveToNext());

        cursor.close();

        return list;
    }

    public boolean insert2(FeatureBean record) {
        if (LOG.vable())
            LOG.v("DatabaseHelper::insert");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // insert returns -1 on failure, so any row id of 0 or more counts as success.
        long rowId = db.insert(TABLE_NAME, null, toContentValues(record));

        return rowId > -1;
    }

    public boolean update2(FeatureBean record) {
        if (LOG.vable())
            LOG.v("DatabaseHelper::update");
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Matches by _id only; true means at least one row changed, false covers an id with no
        // row.
        long rowId = db.update(TABLE_NAME, toContentValues(record), BaseColumns._ID + "=" + record.getId(), null);
        return rowId > 0;
    }

    public boolean delete2(FeatureBean record) {
        if (LOG.vable())
            LOG.v("DatabaseHelper::delete");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowId = db.delete(TABLE_NAME, BaseColumns._ID + "=" + record.getId(), null);
        return rowId > 0;
    }

    /**
     * Removes every row for all accounts.
     */
    public void deleteAll() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(TABLE_NAME, null, null);
    }

}
